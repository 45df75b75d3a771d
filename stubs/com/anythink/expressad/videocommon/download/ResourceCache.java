// Stand-in for the TopOn SDK's download cache (an ad service): url to cached local resource.
package com.anythink.expressad.videocommon.download;

import java.util.concurrent.ConcurrentHashMap;

public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();
    private final ConcurrentHashMap<String, String> cached = new ConcurrentHashMap<>();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    /** Records the local resource a download of url left. */
    public void putCachedResource(String url, String resource) {
        cached.put(url, resource);
    }

    /** The local resource for url, or null when it is not cached yet. */
    public String getCachedResource(String url) {
        return cached.get(url);
    }
}
