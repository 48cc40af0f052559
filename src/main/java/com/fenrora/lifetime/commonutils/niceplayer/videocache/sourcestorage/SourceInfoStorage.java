/*
 * Contract for saving and looking up SourceInfo by url, with release for freeing the storage once
 * it is no longer needed.
 */
package com.fenrora.lifetime.commonutils.niceplayer.videocache.sourcestorage;

import com.fenrora.lifetime.commonutils.niceplayer.videocache.SourceInfo;

/**
 * Storage for {@link com.fenrora.lifetime.commonutils.niceplayer.videocache.SourceInfo}.
 */
public interface SourceInfoStorage {
    SourceInfo get(String url);
    void put(String url, SourceInfo sourceInfo);
    void release();
}
