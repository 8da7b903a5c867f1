// Stand-in for the video engine's (TTVideoEngine) preload task by video model.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoModel;
import java.util.Map;

public class PreloaderVideoModelItem {
    public final VideoModel mVideoModel;
    public final Resolution mResolution;
    public final long mPreloadSize;
    public Map<String, String> mParams;
    public boolean mForbidP2p;
    public boolean mCacheEnable = true;

    public PreloaderVideoModelItem(VideoModel videoModel, Resolution resolution, long preloadSize, Map<String, String> params) {
        this.mVideoModel = videoModel;
        this.mResolution = resolution;
        this.mPreloadSize = preloadSize;
        this.mParams = params;
    }

    public PreloaderVideoModelItem(VideoModel videoModel, Resolution resolution, long preloadSize, boolean cacheEnable) {
        this(videoModel, resolution, preloadSize, (Map<String, String>) null);
        this.mCacheEnable = cacheEnable;
    }

    public String getVideoId() {
        return mVideoModel == null || mVideoModel.getVideoRef() == null ? null : mVideoModel.getVideoRef().getValueStr(2);
    }
}
