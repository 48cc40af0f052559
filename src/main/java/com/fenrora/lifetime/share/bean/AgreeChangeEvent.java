/*
 * Carries one boolean flag, readable through the public field or the getter and setter.
 */
package com.fenrora.lifetime.share.bean;

public class AgreeChangeEvent{
    public boolean agreeChanged;

    public boolean isAgreeChanged() {
        return agreeChanged;
    }

    public void setAgreeChanged(boolean agreeChanged) {
        this.agreeChanged = agreeChanged;
    }
}
