/*
 * Carries what the server sends for a share, so Gson can fill it by the @SerializedName keys: the
 * common title, content, share_url, image_url, link_text and composite_url, then per-channel
 * links, strategies and sdk_enabled. Keys absent from the JSON leave the strings null, the ints 0
 * and the boolean false.
 */
package com.evsaria.android.base.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * What sharing an item or user shows: title, text, link and image.
 */
public class ShareModel implements Serializable {
    /**
     * Values are stored as received, null or empty included; nothing here checks or trims them, so
     * readers must handle a missing title or link.
     */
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

    // Per-channel links and share strategies that ShareChannelManager reads (a channel
    // without its own link uses share_url); sdk_enabled picks the SDK (1) or system (2) share mode.
    @SerializedName("wechat_url") private String wechatUrl;
    @SerializedName("moments_url") private String momentsUrl;
    @SerializedName("qq_url") private String qqUrl;
    @SerializedName("qzone_url") private String qzoneUrl;
    @SerializedName("douyin_url") private String douYinUrl;
    /**
     * Strategies stay the raw server ints; a channel whose key is absent reads as 0.
     */
    @SerializedName("wechat_strategy") private int wechatStrategy;
    @SerializedName("moments_strategy") private int momentsStrategy;
    @SerializedName("qq_strategy") private int qqStrategy;
    @SerializedName("qzone_strategy") private int qzoneStrategy;
    @SerializedName("sdk_enabled") private boolean sdkEnabled;
    /**
     * The per-channel fields have getters only, so Gson deserialisation is the sole way they get
     * values.
     */
    public String getWechatUrl() { return wechatUrl; }
    public String getMomentsUrl() { return momentsUrl; }
    /**
     * getQQUrl and getQqStrategy spell the channel differently; call each as written.
     */
    public String getQQUrl() { return qqUrl; }
    public String getQzoneUrl() { return qzoneUrl; }
    public String getDouYinUrl() { return douYinUrl; }
    public int getWechatStrategy() { return wechatStrategy; }
    public int getMomentsStrategy() { return momentsStrategy; }
    public int getQqStrategy() { return qqStrategy; }
    public int getQzoneStrategy() { return qzoneStrategy; }
    /**
     * Returns false when sdk_enabled is missing.
     */
    public boolean isSDKEnabled() { return sdkEnabled; }
}
