// Stand-in for the TUTK IOTC SDK's video view: a plain view that no frame ever reaches.
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Monitor extends View {
    public boolean mEnableDither;
    private Camera camera;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDither(boolean enable) {
        mEnableDither = enable;
    }

    public void attachCamera(Camera camera, int avChannel) {
        this.camera = camera;
    }

    public void deattachCamera() {
        camera = null;
    }
}
