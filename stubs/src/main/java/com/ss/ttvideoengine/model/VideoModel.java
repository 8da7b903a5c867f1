// Stand-in for the video engine's (TTVideoEngine) video model (wraps one VideoRef).
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;
import java.util.List;

public class VideoModel {
    private VideoRef videoRef;

    public VideoRef getVideoRef() {
        return videoRef;
    }

    public void setVideoRef(VideoRef videoRef) {
        this.videoRef = videoRef;
    }

    public List<VideoThumbInfo> getThumbInfoList() {
        return videoRef == null ? null : videoRef.getThumbInfoList();
    }

    /** The stream of the given resolution, else the first one, else null. */
    public VideoInfo getVideoInfo(Resolution resolution) {
        if (videoRef == null || videoRef.getVideoInfoList().isEmpty()) return null;
        for (VideoInfo info : videoRef.getVideoInfoList()) {
            if (info.getResolution() == resolution) return info;
        }
        return videoRef.getVideoInfoList().get(0);
    }
}
