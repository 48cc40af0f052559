/*
 * Keeps one shared HttpProxyCacheServer for the app: instance() lazily creates the singleton
 * holder, and getProxy builds the proxy on first use and returns the same one afterwards.
 */
package com.fenrora.lifetime.commonutils.niceplayer;

import android.content.Context;

import com.fenrora.lifetime.commonutils.niceplayer.videocache.HttpProxyCacheServer;

public class VideoCachePoxy {
    private static VideoCachePoxy videoManager;
    private HttpProxyCacheServer proxy;

    public static synchronized VideoCachePoxy instance(){
        if(videoManager == null){
            videoManager = new VideoCachePoxy();
        }
        return videoManager;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        HttpProxyCacheServer proxy = instance().proxy;
        // Builds the proxy only when none is stored yet, so later callers get the same server.
        return proxy == null ? (instance().proxy = instance().newProxy(context)) : proxy;
    }

    /**
     * Uses the application context, so the proxy keeps no reference to the caller's context, and
     * caps the cache at 20 files.
     */
    private HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context.getApplicationContext())
                .maxCacheFilesCount(20)
                .build();
    }
}
