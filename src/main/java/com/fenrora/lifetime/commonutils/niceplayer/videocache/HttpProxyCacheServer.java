/*
 * Holds the cache folder and the file-count limit, built only through Builder so the folder is
 * always derived from a Context.
 */
package com.fenrora.lifetime.commonutils.niceplayer.videocache;

import android.content.Context;

import java.io.File;

/**
 * 视频缓存的设置：缓存目录（应用缓存目录下的 video-cache）和最多保留的缓存文件数。
 */
public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final int maxCacheFilesCount;

    private HttpProxyCacheServer(File cacheRoot, int maxCacheFilesCount) {
        this.cacheRoot = cacheRoot;
        this.maxCacheFilesCount = maxCacheFilesCount;
    }

    public static final class Builder {

        private final File cacheRoot;
        /**
         * Used when maxCacheFilesCount is never called.
         */
        private int maxCacheFilesCount = 20;

        public Builder(Context context) {
            // Only the path is computed here; nothing in this class creates the folder.
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, maxCacheFilesCount);
        }
    }
}
