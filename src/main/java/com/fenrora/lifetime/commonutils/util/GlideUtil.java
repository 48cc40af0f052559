/*
 * A single shared GlideUtil loads images from URLs or resource ids into an ImageView, each public
 * method building one set of Glide request options. All calls except loadUrlCrossFade go through
 * load, which ties the request to the view's context and delivers the result into the view. holder
 * supplies the options that show one resource both while loading and on failure, and the other
 * methods add cropping, caching, animation or corner options to it. The methods that take no
 * placeholder start from empty options, so the view shows nothing until the image arrives.
 */
package com.fenrora.lifetime.commonutils.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fenrora.lifetime.commonutils.R;

/**
 * Image loading over Glide. Each method names the options it adds; those with a resource id use
 * it as placeholder and error image.
 */
public class GlideUtil {

    /**
     * Eager singleton created when the class loads; the class holds no other state, so every
     * caller shares this one stateless instance.
     */
    private static final GlideUtil INSTANCE = new GlideUtil();

    public static GlideUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Glide.with receives the view's context, so the request follows that context's lifecycle;
     * into(view) also replaces any earlier request still bound to the same view.
     */
    private void load(ImageView view, Object model, RequestOptions options) {
        Glide.with(view.getContext()).load(model).apply(options).into(view);
    }

    /**
     * Uses the same resource for placeholder and error, so a failed load keeps showing the image
     * that was shown while loading.
     */
    private RequestOptions holder(int res) {
        return new RequestOptions().placeholder(res).error(res);
    }

    public void loadUrl(ImageView view, String url) {
        // Falls back to the square placeholder from this module's resources.
        loadUrl(view, url, R.mipmap.placeholder_img_square_big);
    }

    public void loadUrl(ImageView view, String url, int placeholderRes) {
        load(view, url, holder(placeholderRes));
    }

    public void loadUrlNoDefault(ImageView view, String url) {
        load(view, url, new RequestOptions());
    }

    public void loadUrlNoDefault(ImageView view, int drawableRes) {
        // Reuses the common load path with a resource id as the model, so a local drawable goes
        // through the same request pipeline as a URL.
        load(view, drawableRes, new RequestOptions());
    }

    public void loadUrlHeadImage(ImageView view, String url) {
        // Adds circleCrop on top of the default placeholder, which gives the round head-image
        // look.
        load(view, url, holder(R.mipmap.placeholder_img_square_big).circleCrop());
    }

    public void loadUrlSource(ImageView view, String url, int placeholderRes) {
        // DiskCacheStrategy.DATA keeps the downloaded source data on disk, not the transformed
        // result.
        load(view, url, holder(placeholderRes).diskCacheStrategy(DiskCacheStrategy.DATA));
    }

    public void loadUrlSourceCenterCrop(ImageView view, String url, int placeholderRes) {
        load(view, url, holder(placeholderRes).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop());
    }

    public void loadUrlCenterCrop(ImageView view, String url) {
        load(view, url, new RequestOptions().centerCrop());
    }

    public void loadUrlFitCenter(ImageView view, String url) {
        load(view, url, new RequestOptions().fitCenter());
    }

    public void loadUrlDontAnimate(ImageView view, String url) {
        load(view, url, new RequestOptions().dontAnimate());
    }

    public void loadUrlDontAnimate(ImageView view, String url, int placeholderRes) {
        load(view, url, holder(placeholderRes).dontAnimate());
    }

    public void loadUrlRadius4dp(ImageView view, String url, int placeholderRes) {
        // dp2px turns 4dp into pixels for the current density; for example, at density 3 the
        // corner radius is 12px.
        load(view, url, holder(placeholderRes).transform(new RoundedCorners(SizeUtils.dp2px(4))));
    }

    public void loadUrlCrossFade(ImageView view, String url) {
        // Builds its request without load or any RequestOptions, so there is no placeholder or
        // error image, only a cross-fade as the image appears.
        Glide.with(view.getContext()).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }
}
