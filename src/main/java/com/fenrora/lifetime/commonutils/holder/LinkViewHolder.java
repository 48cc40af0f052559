/*
 * ViewHolder for a shared-link post. BaseDynamicHolder's constructor calls the overridden
 * initSubView, which sets the stub's layout to the link layout, inflates it and looks up the link
 * image, title and content views inside the inflated view.
 */
package com.fenrora.lifetime.commonutils.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;

/**
 * 描述：分享网址
 */

public class LinkViewHolder extends BaseDynamicHolder {

    /**
     * The value 2 keeps this holder type distinct from PraiseViewHolder's TYPE_PRAISE of 3.
     */
    public static final int TYPE_LINK = 2;

    public LinearLayout mLinkLayout;
    public ImageView mLinkImage;
    public TextView mLinkTitle;
    public TextView mLinkContent;
    public LinkViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initSubView(ViewStub viewStub) {
        // A layout without the stub fails here with an IllegalArgumentException instead of a
        // NullPointerException at the setLayoutResource call.
        if(viewStub==null){
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.dynamic_viewstub_link);
        View subView = viewStub.inflate();
        mLinkLayout = (LinearLayout) subView.findViewById(R.id.dynamic_link_layout);
        mLinkImage = (ImageView) subView.findViewById(R.id.dynamic_link_image);
        mLinkTitle = (TextView) subView.findViewById(R.id.dynamic_link_title);
        mLinkContent = (TextView) subView.findViewById(R.id.dynamic_link_content);
    }
}
