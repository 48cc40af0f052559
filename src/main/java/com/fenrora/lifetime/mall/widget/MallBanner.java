/*
 * Supplies the Banner base class with one page per BannerItem. getItemView builds a centre-cropped
 * ImageView for each item, loads bannerUrl into it through GlideUtil and sizes it to the inherited
 * imgHeight. Clicks go to the listener set with setOnBannerListener, carrying the page position
 * and the item. Both setters return this so they can be chained before the base class asks for
 * pages.
 */
package com.fenrora.lifetime.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.banner.Banner;
import com.fenrora.lifetime.commonutils.view.banner.BannerItem;
import com.fenrora.lifetime.commonutils.view.banner.listener.OnBannerListener;

import java.util.List;

/**
 * 商城首页轮播图：每页一张 bannerUrl 图片，点击告诉 OnBannerListener 是哪一张。
 */
public class MallBanner extends Banner {

    private List<BannerItem> mItems;
    private OnBannerListener mListener;

    public MallBanner(Context context) {
        super(context);
    }

    public MallBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallBanner setItems(List<BannerItem> items) {
        mItems = items;
        return this;
    }

    public MallBanner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected int getItemCount() {
        // A null list counts as zero pages, so the banner can be laid out before setItems is
        // called.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    protected View getItemView(ViewGroup container, final int position) {
        // The position and item are captured as finals so a later click reports the page this view
        // was built for.
        final BannerItem item = mItems.get(position);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.getInstance().loadUrl(imageView, item.bannerUrl);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnBannerClick(position, item);
                }
            }
        });
        // The view is added to the container here as well as returned. Its height and
        // getViewPagerHeight both come from imgHeight, so page and pager stay the same height.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight));
        return imageView;
    }

    @Override
    protected int getViewPagerHeight() {
        return imgHeight;
    }
}
