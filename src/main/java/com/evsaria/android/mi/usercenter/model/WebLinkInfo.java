package com.evsaria.android.mi.usercenter.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;

/**
 * A web link a post or comment carries: address, title and cover.
 */
public class WebLinkInfo implements Serializable {
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("cover")
    private ImageModel cover;

    public String getUrl() { return url; }
    public void setUrl(String v) { this.url = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public ImageModel getCover() { return cover; }
    public void setCover(ImageModel v) { this.cover = v; }
    /** An empty link with an empty cover, for callers that read fields without null checks. */
    public static WebLinkInfo defaultObject() {
    WebLinkInfo info = new WebLinkInfo();
    info.cover = ImageModel.defaultObject();
    return info;
    }
}
