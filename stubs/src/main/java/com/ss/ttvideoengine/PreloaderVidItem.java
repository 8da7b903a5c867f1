// Stand-in for the video engine's (TTVideoEngine) preload task by video id.
package com.ss.ttvideoengine;

public class PreloaderVidItem {
    public final String mVideoId;
    public final Resolution mResolution;
    public final long mPreloadSize;
    public final boolean mCacheEnable;
    public boolean mDashEnable;

    public PreloaderVidItem(String videoId, Resolution resolution, long preloadSize, boolean cacheEnable) {
        this.mVideoId = videoId;
        this.mResolution = resolution;
        this.mPreloadSize = preloadSize;
        this.mCacheEnable = cacheEnable;
    }
}
