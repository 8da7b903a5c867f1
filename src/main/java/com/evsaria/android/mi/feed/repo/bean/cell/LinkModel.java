/*
 * Describes a link target, with its url, title, description and cover image. It is filled either
 * by Gson from the annotated keys or by hand through fromJson from an org.json object. Both paths
 * read the same four keys, so a key renamed in one must be renamed in the other.
 */
package com.evsaria.android.mi.feed.repo.bean.cell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;
import org.json.JSONObject;

/**
 * The link a link post (or a video's attached link) points at.
 */
public class LinkModel implements Serializable {
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("cover")
    private ImageModel cover;

    public String getUrl() { return url; }
    public void setUrl(String v) { this.url = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public String getDesc() { return desc; }
    public void setDesc(String v) { this.desc = v; }
    public ImageModel getCover() { return cover; }
    public void setCover(ImageModel v) { this.cover = v; }
    /** Null for a null object; fields missing from the JSON stay null. */
    public static LinkModel fromJson(JSONObject jsonObject) {
    if (jsonObject == null) return null;
    LinkModel model = new LinkModel();
    // optString with a null fallback leaves url null when the key is absent, instead of giving an
    // empty string; a non-string value is turned into its text.
    model.url = jsonObject.optString("url", null);
    model.title = jsonObject.optString("title", null);
    model.desc = jsonObject.optString("desc", null);
    model.cover = ImageModel.fromJson(jsonObject.optJSONObject("cover"), true);
    return model;
    }
}
