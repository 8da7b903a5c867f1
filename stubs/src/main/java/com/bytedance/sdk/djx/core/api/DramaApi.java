// Stand-in for the drama SDK's (com.bytedance.sdk.djx) drama API: the video model of an episode, asked of the
// drama API (drama/video) with the episode's play token. A locked episode's model is refused by the server.
package com.bytedance.sdk.djx.core.api;

import com.bytedance.sdk.djx.core.api.response.VideoModelResponse;
import com.bytedance.sdk.djx.model.VideoModel;
import com.bytedance.sdk.djx.net.ApiConstants;
import com.bytedance.sdk.djx.net.callback.ResponseCallback;
import com.bytedance.sdk.djx.net.callback.a;
import com.bytedance.sdk.djx.net.callback.c;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class DramaApi {
    private static final DramaApi INSTANCE = new DramaApi();

    private DramaApi() {
    }

    public static DramaApi getInstance() {
        return INSTANCE;
    }

    public void requestVideoModel(long dramaId, int index, String playToken, ResponseCallback<VideoModelResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("drama_id", String.valueOf(dramaId));
        params.put("index", String.valueOf(index));
        params.put("play_token", playToken);
        com.bytedance.sdk.djx.core.a.c.c.a(ApiConstants.getBaseUrl() + "/drama/video", params, new c<a<JSONObject>>() {
            @Override
            public void a(a<JSONObject> data) {
                JSONObject video = data.d().optJSONObject("video");
                VideoModel model = video == null ? null
                        : new VideoModel(video.optString("video_id", null), video.optJSONObject("original"));
                if (callback != null) {
                    callback.onSuccess(new VideoModelResponse(model));
                }
            }

            @Override
            public void a(int code, String msg, a<JSONObject> data) {
                if (callback != null) {
                    callback.onFailure(code, msg, null);
                }
            }
        });
    }
}
