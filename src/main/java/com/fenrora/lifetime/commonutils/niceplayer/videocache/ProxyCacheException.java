/*
 * Checked exception for the cache proxy; every constructor appends LIBRARY_VERSION to its message,
 * and the cause-only form supplies a fixed message.
 */
package com.fenrora.lifetime.commonutils.niceplayer.videocache;

public class ProxyCacheException extends Exception {
    private static final String LIBRARY_VERSION = ". Version: ";

    public ProxyCacheException(String message) {
        super(message + LIBRARY_VERSION);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message + LIBRARY_VERSION, cause);
    }

    public ProxyCacheException(Throwable cause) {
        super("No explanation error" + LIBRARY_VERSION, cause);
    }
}
