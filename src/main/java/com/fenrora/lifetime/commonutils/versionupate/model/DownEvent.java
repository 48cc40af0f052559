/*
 * Mutable holder that pairs a download state code with a progress value. Both are set together in
 * the constructor and can be changed later through the setters.
 */
package com.fenrora.lifetime.commonutils.versionupate.model;

public class DownEvent {

    private int downState;
    private int downProgress;

    public DownEvent(int downState, int downProgress){
        this.downState = downState;
        this.downProgress = downProgress;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }
}
