// Stand-in for the video engine's (TTVideoEngine) preload task by cache key and URLs.
package com.ss.ttvideoengine;

public class PreloaderURLItem {
    public final String mKey;
    public final String mVideoId;
    public final long mPreloadSize;
    public final String[] mUrls;

    public PreloaderURLItem(String key, String videoId, long preloadSize, String[] urls) {
        this.mKey = key;
        this.mVideoId = videoId;
        this.mPreloadSize = preloadSize;
        this.mUrls = urls;
    }
}
