package com.fenrora.lifetime.commonutils.niceplayer.videocache;

import java.io.File;

/**
 * Listener for cache state (how much bytes of source was cached already).
 *
 */
public interface CacheListener {

    /**
     * Callback for indicating cache state.
     *
     * @param cacheFile cache file
     * @param url url
     * @param percentsAvailable  percents of source that is cached already
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
