// Stand-in for the in-house splash ad SDK's video model (com.ss.android.ad.splash.core.model.SplashAdVideoInfo).
package com.ss.android.ad.splash.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A video of a splash ad, filled from its JSON by {@link #extractField(JSONObject)}. */
public class SplashAdVideoInfo {

    private String videoId;
    private final List<String> videoUrlList = new ArrayList<>();
    private int width;
    private int height;

    public void extractField(JSONObject json) {
        if (json == null) {
            return;
        }
        videoId = json.optString("video_id");
        width = json.optInt("video_width", json.optInt("width"));
        height = json.optInt("video_height", json.optInt("height"));
        videoUrlList.clear();
        JSONArray urls = json.optJSONArray("video_url_list");
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i);
                if (!url.isEmpty()) {
                    videoUrlList.add(url);
                }
            }
        }
    }

    public String getVideoId() {
        return videoId;
    }

    public List<String> getVideoUrlList() {
        return videoUrlList;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
