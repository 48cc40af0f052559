/*
 * DiskUsage whose touch ignores the file, so no cache file is ever tracked or removed through it.
 */
package com.fenrora.lifetime.commonutils.niceplayer.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * Do nothing.
 *
 */
public class UnlimitedDiskUsage implements DiskUsage {

    @Override
    public void touch(File file) throws IOException {
        // do nothing
    }
}
