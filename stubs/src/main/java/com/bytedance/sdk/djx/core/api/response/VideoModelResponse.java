// Stand-in for the drama SDK's (com.bytedance.sdk.djx) answer to a video-model request: the episode's video.
package com.bytedance.sdk.djx.core.api.response;

import com.bytedance.sdk.djx.model.VideoModel;

public class VideoModelResponse {
    public final VideoModel video;

    public VideoModelResponse(VideoModel video) {
        this.video = video;
    }
}
