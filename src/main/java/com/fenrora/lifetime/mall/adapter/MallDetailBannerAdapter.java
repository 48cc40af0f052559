/*
 * Holder for one banner page: createView builds a centre-cropped ImageView, and UpdateUI loads the
 * given image address into that same view.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mall.R;

/**
 * 商品详情顶部轮播的一页：一张 SKU 图片。
 */
public class MallDetailBannerAdapter implements Holder<String> {

    /**
     * Set by createView and reused by UpdateUI, so createView must run first on each holder
     * instance.
     */
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The square placeholder resource is handed to the loader along with the address.
        GlideUtil.getInstance().loadUrl(mImageView, data, R.mipmap.placeholder_img_square_big);
    }
}
