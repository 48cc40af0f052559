/*
 * Plain holder of three int counters for the home page header, each with a getter and setter;
 * unset counts stay 0 and nothing links or checks them.
 */
package com.branenex.xjtfzsyyt.home.bean;

public class HomeHeaderInfo {
    private int total;
    private int uovoteNumber;
    private int stepNumber;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUovoteNumber() {
        return uovoteNumber;
    }

    public void setUovoteNumber(int uovoteNumber) {
        this.uovoteNumber = uovoteNumber;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }
}
