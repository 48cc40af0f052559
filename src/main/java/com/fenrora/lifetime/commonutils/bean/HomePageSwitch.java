/*
 * Carries one page index, set by the constructor; the class has no setter.
 */
package com.fenrora.lifetime.commonutils.bean;

public class HomePageSwitch {
    private int page;

    public HomePageSwitch(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
