/*
 * Interpolates the scale linearly from 1 in the centre down to mMinScale at a distance of one
 * item, and pivots on the item's middle so it shrinks in place.
 */
package com.fenrora.lifetime.commonutils.view.discretescrollview.transform;

import android.view.View;

/**
 * Scales an item by its distance from the centre: full size in the centre, minScale one item
 * away or further.
 */
public class ScaleTransformer {

    private float mMinScale = 0.8f;

    /**
     * @param position the item's offset from the centre in items (0 centred, -1 one to the left)
     */
    public void transformItem(View item, float position) {
        float closeness = 1 - Math.min(1, Math.abs(position));
        // With minScale 0.8, position -0.5 gives closeness 0.5 and scale 0.9; position 2 is capped
        // at 0.8.
        float scale = mMinScale + (1 - mMinScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        /**
         * build returns this one instance every time, so setMinScale after build changes the built
         * transformer too.
         */
        private final ScaleTransformer mTransformer = new ScaleTransformer();

        public Builder setMinScale(float minScale) {
            mTransformer.mMinScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return mTransformer;
        }
    }
}
