/*
 * Holds one int count, releaseSize, with a getter and setter; it defaults to zero.
 */
package com.fenrora.lifetime.share.bean;

public class UserNumberBean {
    int releaseSize;

    public int getReleaseSize() {
        return releaseSize;
    }

    public void setReleaseSize(int releaseSize) {
        this.releaseSize = releaseSize;
    }
}
