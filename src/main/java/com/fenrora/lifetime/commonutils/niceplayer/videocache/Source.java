package com.fenrora.lifetime.commonutils.niceplayer.videocache;

/**
 * {@link Source} represents some byte source that can be read. It could be file or http resource, etc.
 *
 */
public interface Source {

    /**
     * Opens source for reading starting at the given offset.
     */
    void open(long offset) throws ProxyCacheException;

    /**
     * Closes source for reading.
     */
    void close() throws ProxyCacheException;

    /**
     * Returns length of source.
     */
    long length() throws ProxyCacheException;

    /**
     * Reads bytes from source into the buffer.
     *
     * @param buffer to read bytes to.
     * @return count of read bytes.
     */
    int read(byte[] buffer) throws ProxyCacheException;
}
