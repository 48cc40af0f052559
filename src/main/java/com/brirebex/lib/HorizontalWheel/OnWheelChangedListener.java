package com.brirebex.lib.HorizontalWheel;

/**
 * Reports a wheel value change with both old and new values.
 */
public interface OnWheelChangedListener {
    /**
     * Notifies changing of wheel value.
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of wheel
     * @param newValue the new value of wheel
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
