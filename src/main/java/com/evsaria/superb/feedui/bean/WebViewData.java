package com.evsaria.superb.feedui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The web page a web channel shows (a category's "webview" object): its address and whether it is
 * drawn immersive, under a transparent status bar.
 */
public class WebViewData implements Serializable {
    @SerializedName("url")
    private String url;

    @SerializedName("is_immersive")
    private boolean immersive;

    public String getUrl() {
        return url;
    }

    public boolean isImmersive() {
        return immersive;
    }
}
