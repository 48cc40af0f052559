/*
 * Inflates the picture-post layout into the stub the base holder supplies and keeps its text view
 * and MultiImageView for binding.
 */
package com.fenrora.lifetime.commonutils.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.view.common.MultiImageView;

/**
 * 描述：文字加图片的动态
 */
public class ImageViewHolder extends BaseDynamicHolder {

    /**
     * No initializers: values assigned in initSubView during the super constructor are kept.
     */
    public TextView contentTv;
    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initSubView(ViewStub viewStub) {
        // A missing stub fails at once rather than leaving contentTv and multiImageView null for
        // later binding.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        // The layout must be set before inflate, because a ViewStub can be inflated only once and
        // then leaves its parent.
        viewStub.setLayoutResource(R.layout.dynamic_viewstub_image);
        View subView = viewStub.inflate();
        // Both ids must exist in dynamic_viewstub_image, or these fields stay null.
        contentTv = (TextView) subView.findViewById(R.id.contentTv);
        multiImageView = (MultiImageView) subView.findViewById(R.id.multiImageView);
    }
}
