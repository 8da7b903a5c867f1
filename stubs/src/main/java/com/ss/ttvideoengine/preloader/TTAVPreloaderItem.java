// Stand-in for the video engine's (TTVideoEngine) preloaded item: a video id with a cached file path.
package com.ss.ttvideoengine.preloader;

public class TTAVPreloaderItem {
    public String mVideoID;
    public String mFilePath;
    public long mMediaSize;

    public TTAVPreloaderItem(String videoId, String filePath, long mediaSize) {
        this.mVideoID = videoId;
        this.mFilePath = filePath;
        this.mMediaSize = mediaSize;
    }
}
