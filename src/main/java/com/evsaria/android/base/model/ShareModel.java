package com.evsaria.android.base.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * What sharing an item or user shows: title, text, link and image.
 */
public class ShareModel implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("link_text")
    private String linkText;
    @SerializedName("composite_url")
    private String compositeUrl;

    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public String getContent() { return content; }
    public void setContent(String v) { this.content = v; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String v) { this.shareUrl = v; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String v) { this.imageUrl = v; }
    public String getLinkText() { return linkText; }
    public void setLinkText(String v) { this.linkText = v; }
    public String getCompositeUrl() { return compositeUrl; }
    public void setCompositeUrl(String v) { this.compositeUrl = v; }
}
