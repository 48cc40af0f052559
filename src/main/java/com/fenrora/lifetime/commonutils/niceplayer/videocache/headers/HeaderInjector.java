package com.fenrora.lifetime.commonutils.niceplayer.videocache.headers;

import java.util.Map;

/**
 * Strategy for injecting header to request.
 *
 */
public interface HeaderInjector {
    /**
     * Returns the extra request headers to send when fetching this url.
     */
    Map<String, String> addHeaders(String url);
}
