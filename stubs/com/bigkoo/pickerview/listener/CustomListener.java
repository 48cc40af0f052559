// Stand-in for the Android-PickerView library: hands the caller its own top-bar layout to wire up.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
