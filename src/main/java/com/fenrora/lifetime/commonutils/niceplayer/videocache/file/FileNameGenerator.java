package com.fenrora.lifetime.commonutils.niceplayer.videocache.file;

/**
 * Generator for cache files names.
 *
 */
public interface FileNameGenerator {

  /**
   * Generates file name for cache of some url.
   *
   * @param url url of the source
   * @return name for cache file
   */
  String generate(String url);
}
