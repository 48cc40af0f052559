/*
 * Event with one success flag, false until set.
 */
package com.fenrora.lifetime.mine.bean;

public class InputNewPayEvent {
    public boolean isSuccess;
}
