// Stand-in for the video engine's (TTVideoEngine) info record handed to VideoEngineInfoListener.
package com.ss.ttvideoengine;

public class VideoEngineInfos {
    private String key;
    private long usingMDLHitCacheSize;

    public VideoEngineInfos(String key, long usingMDLHitCacheSize) {
        this.key = key;
        this.usingMDLHitCacheSize = usingMDLHitCacheSize;
    }

    public String getKey() {
        return key;
    }

    /** The media data loader task the info is about (the record's key). */
    public String getUsingMDLPlayTaskKey() {
        return key;
    }

    public long getUsingMDLHitCacheSize() {
        return usingMDLHitCacheSize;
    }
}
