/*
 * Declares the single callback a banner's user implements to react when a page is tapped.
 */
package com.fenrora.lifetime.commonutils.view.banner.listener;

import com.fenrora.lifetime.commonutils.view.banner.BannerItem;

/**
 * Told which banner page was tapped, with the item it shows.
 */
public interface OnBannerListener {
    void OnBannerClick(int position, BannerItem item);
}
