/*
 * Holds three separate int order counts, named for the pay, send and receive stages; each is 0
 * until set, and nothing links or checks them.
 */
package com.fenrora.lifetime.mine.bean;

public class OrderSum {

    private int stayPayCount;
    private int staySendCount;
    private int stayRecCount;

    public int getStayPayCount() {
        return stayPayCount;
    }

    public void setStayPayCount(int stayPayCount) {
        this.stayPayCount = stayPayCount;
    }

    public int getStaySendCount() {
        return staySendCount;
    }

    public void setStaySendCount(int staySendCount) {
        this.staySendCount = staySendCount;
    }

    public int getStayRecCount() {
        return stayRecCount;
    }

    public void setStayRecCount(int stayRecCount) {
        this.stayRecCount = stayRecCount;
    }
}
