/*
 * Holds one flag, false until setNew changes it.
 */
package com.fenrora.lifetime.commonutils.bean;

public class IsNewUser {
    boolean isNew;

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
