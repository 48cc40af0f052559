/*
 * Fieldless event whose type alone carries the signal to subscribers.
 */
package com.fenrora.lifetime.commonutils.bean;

public class IMKickoutEvent {
    public IMKickoutEvent() {
    }
}
