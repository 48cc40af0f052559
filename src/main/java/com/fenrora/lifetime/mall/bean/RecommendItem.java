/*
 * Three public string fields, with a toString that prints them in declaration order.
 */
package com.fenrora.lifetime.mall.bean;

public class RecommendItem {

    public String commendType;
    public String commendName;
    public String imageName;

    @Override
    public String toString() {
        return "RecommendItem{" +
                "commendType='" + commendType + '\'' +
                ", commendName='" + commendName + '\'' +
                ", imageName='" + imageName + '\'' +
                '}';
    }
}
