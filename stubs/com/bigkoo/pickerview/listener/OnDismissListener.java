// Stand-in for the Android-PickerView library: told after a picker has gone.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
