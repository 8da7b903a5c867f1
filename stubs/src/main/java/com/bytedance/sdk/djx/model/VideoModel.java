// Stand-in for the drama SDK's (com.bytedance.sdk.djx) video model of an episode: the video id and the
// engine's model JSON ("original") the player is set up from.
package com.bytedance.sdk.djx.model;

import org.json.JSONObject;

public class VideoModel {
    public String videoId;
    public JSONObject original;

    public VideoModel(String videoId, JSONObject original) {
        this.videoId = videoId;
        this.original = original;
    }
}
