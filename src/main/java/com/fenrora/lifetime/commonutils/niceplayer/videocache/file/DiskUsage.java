package com.fenrora.lifetime.commonutils.niceplayer.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * Algorithm for controlling disk cache.
 *
 */
public interface DiskUsage {

    /**
     * Touches file.
     *
     * @param file file to touch.
     */
    public void touch(File file) throws IOException;
}
