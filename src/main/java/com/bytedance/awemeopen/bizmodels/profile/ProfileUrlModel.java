/*
 * Serializable Gson model for one profile cover: the cover image URL structure plus light and dark
 * cover colors, each of which may be null.
 */
package com.bytedance.awemeopen.bizmodels.profile;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.awemeopen.bizmodels.feed.base.UrlStruct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ProfileUrlModel implements Serializable {

    @SerializedName("cover_url")
    @Nullable
    UrlStruct urlStruct;

    /**
     * Colors are kept as raw strings as received and nothing here parses them, so callers handle
     * their format and null.
     */
    @SerializedName("light_cover_color")
    @Nullable
    String lightCoverColor;

    @SerializedName("dark_cover_color")
    @Nullable
    String darkCoverColor;

    @Nullable
    public UrlStruct getUrlStruct() {
        return urlStruct;
    }

    public void setUrlStruct(@Nullable UrlStruct urlStruct) {
        this.urlStruct = urlStruct;
    }

    @Nullable
    public String getLightCoverColor() {
        return lightCoverColor;
    }

    public void setLightCoverColor(@Nullable String lightCoverColor) {
        this.lightCoverColor = lightCoverColor;
    }

    @Nullable
    public String getDarkCoverColor() {
        return darkCoverColor;
    }

    public void setDarkCoverColor(@Nullable String darkCoverColor) {
        this.darkCoverColor = darkCoverColor;
    }
}
