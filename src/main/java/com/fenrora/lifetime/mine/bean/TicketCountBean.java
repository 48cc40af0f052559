/*
 * Holds a single count kept as a String rather than a number, with one getter and one setter.
 */
package com.fenrora.lifetime.mine.bean;

public class TicketCountBean {
    //"count": "8
    String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
