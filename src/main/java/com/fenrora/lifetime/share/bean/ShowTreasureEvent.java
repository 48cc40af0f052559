/*
 * Holds a single public boolean flag; setHideTreasure writes it and isHideTreasure reads it back.
 */
package com.fenrora.lifetime.share.bean;

public class ShowTreasureEvent {
    public boolean isHideTreasure;

    public boolean isHideTreasure() {
        return isHideTreasure;
    }

    public void setHideTreasure(boolean hideTreasure) {
        isHideTreasure = hideTreasure;
    }
}
