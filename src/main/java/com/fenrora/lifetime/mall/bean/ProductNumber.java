/*
 * Wraps one int count, set at construction, with a getter and no setter.
 */
package com.fenrora.lifetime.mall.bean;

public class ProductNumber {
    private int num;

    public ProductNumber(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
