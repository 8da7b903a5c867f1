// Stand-in for the in-house splash ad SDK's image model (com.ss.android.ad.splash.core.model.SplashAdImageInfo).
package com.ss.android.ad.splash.core.model;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An image of a splash ad: its uri (the cache key), download urls and size. */
public class SplashAdImageInfo {

    private final String uri;
    private final List<String> urlList;
    private final int width;
    private final int height;

    public SplashAdImageInfo(String uri, List<String> urlList, int width, int height) {
        this.uri = uri;
        this.urlList = urlList == null ? Collections.<String>emptyList() : urlList;
        this.width = width;
        this.height = height;
    }

    /** Null for a missing object; "url_list" entries are strings or {"url": ...} objects. */
    @Nullable
    public static SplashAdImageInfo fromJson(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray("url_list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String url = item != null ? item.optString("url") : array.optString(i);
                if (url != null && !url.isEmpty()) {
                    urls.add(url);
                }
            }
        }
        return new SplashAdImageInfo(json.optString("uri"), urls, json.optInt("width"), json.optInt("height"));
    }

    public String getUri() {
        return uri;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The key its downloaded file is kept under: the uri, else the first url. */
    @Nullable
    public String getKey() {
        if (uri != null && !uri.isEmpty()) {
            return uri;
        }
        return urlList.isEmpty() ? null : urlList.get(0);
    }
}
