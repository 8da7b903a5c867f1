// Stand-in for the drama SDK's (com.bytedance.sdk.djx) episode of a drama shown in the detail page: which drama,
// which episode (1-based), the play token the episode's video is requested with, and its video model.
package com.bytedance.sdk.djx.model;

public class DramaEpisode {
    public long dramaId;
    public int index;
    public String playToken;
    /** The episode's video model, once the video API gave it. */
    public VideoModel videoModel;

    public DramaEpisode(long dramaId, int index, String playToken) {
        this.dramaId = dramaId;
        this.index = index;
        this.playToken = playToken;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }
}
