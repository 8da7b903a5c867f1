/*
 * Models a video post as Gson reads it: the video id, the same video as several VideoModel
 * qualities plus a fallback, its cover and animated image, duration and pixel size, a link under
 * it and the items it was re-created from. Two static helpers, jumpLinkFromJson and
 * parseRecreateInfoList, build the nested JumpLinkInfo and RecreateMetaInfo from org.json objects
 * for code that does not go through Gson, reading the same keys the annotations name. Absent
 * numeric keys read as 0 and absent booleans as false, so 0 also stands for a missing width,
 * height, duration or comment id.
 */
package com.evsaria.android.mi.feed.repo.bean.cell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video post (item_type 2): the video in its qualities, cover, size and where it was re-created from.
 */
public class VideoFeedItem extends AbsFeedItem {
    @SerializedName("video_id")
    private String videoId;
    /**
     * transport and transportText come as a pair of keys; isTransport and getTransport both read
     * this one field, so either accessor gives the same value.
     */
    @SerializedName("transport")
    private boolean transport;
    @SerializedName("transport_text")
    private String transportText;
    @SerializedName("cover_image")
    private ImageModel coverImage;
    @SerializedName("animate")
    private ImageModel animate;
    /**
     * duration is a double, so fractional seconds survive parsing; width and height are ints that
     * read as 0 when absent, so check height before dividing by it.
     */
    @SerializedName("duration")
    private double duration;
    @SerializedName("video_width")
    private int videoWidth;
    @SerializedName("video_height")
    private int videoHeight;
    /**
     * videoDownload, the low, mid and high models and videoFallback are separate VideoModel
     * objects, and any of them may be null on its own when its key is missing.
     */
    @SerializedName("video_download")
    private VideoModel videoDownload;
    @SerializedName("god_video_download_urls")
    private List<String> godVideoDownloadUrls;
    @SerializedName("video_low")
    private VideoModel videoLow;
    @SerializedName("video_mid")
    private VideoModel videoMid;
    @SerializedName("video_high")
    private VideoModel videoHigh;
    @SerializedName("video_fallback")
    private VideoModel videoFallback;
    @SerializedName("tail_ad_passthrough")
    private String tailAdPassthrough;
    @SerializedName("video_type")
    private int videoType;
    @SerializedName("related_id")
    private String relatedId;
    @SerializedName("ancestor_id")
    private String ancestorId;
    @SerializedName("origin_video_id")
    private String originVideoId;
    /**
     * These comment ids are longs, unlike the String ids above, and default to 0 when absent.
     */
    @SerializedName("related_comment_id")
    private long relatedCommentId;
    @SerializedName("ancestor_comment_id")
    private long ancestorCommentId;
    @SerializedName("origin_video_download")
    private VideoModel originDownloadVideoModel;
    @SerializedName("ancestor_schema")
    private String ancestorSchema;
    @SerializedName("jump_link")
    private JumpLinkInfo jumpLinkInfo;
    /**
     * This stays null when the key is absent; Gson gives an empty list for [], while
     * parseRecreateInfoList gives null for the same empty array.
     */
    @SerializedName("recreate_meta_info_list")
    private List<RecreateMetaInfo> recreateMetaInfoList;
    /**
     * isSupportLivePhoto and getSupportLivePhoto both read this one field.
     */
    @SerializedName("support_live_photo")
    private boolean supportLivePhoto;
    @SerializedName("link")
    private LinkModel link;

    public String getVideoId() { return videoId; }
    public void setVideoId(String v) { this.videoId = v; }
    public boolean isTransport() { return transport; }
    public boolean getTransport() { return transport; }
    public void setTransport(boolean v) { this.transport = v; }
    public String getTransportText() { return transportText; }
    public void setTransportText(String v) { this.transportText = v; }
    public ImageModel getCoverImage() { return coverImage; }
    public void setCoverImage(ImageModel v) { this.coverImage = v; }
    public ImageModel getAnimate() { return animate; }
    public void setAnimate(ImageModel v) { this.animate = v; }
    public double getDuration() { return duration; }
    public void setDuration(double v) { this.duration = v; }
    public int getVideoWidth() { return videoWidth; }
    public void setVideoWidth(int v) { this.videoWidth = v; }
    public int getVideoHeight() { return videoHeight; }
    public void setVideoHeight(int v) { this.videoHeight = v; }
    public VideoModel getVideoDownload() { return videoDownload; }
    public void setVideoDownload(VideoModel v) { this.videoDownload = v; }
    public List<String> getGodVideoDownloadUrls() { return godVideoDownloadUrls; }
    public void setGodVideoDownloadUrls(List<String> v) { this.godVideoDownloadUrls = v; }
    public VideoModel getVideoLow() { return videoLow; }
    public void setVideoLow(VideoModel v) { this.videoLow = v; }
    public VideoModel getVideoMid() { return videoMid; }
    public void setVideoMid(VideoModel v) { this.videoMid = v; }
    public VideoModel getVideoHigh() { return videoHigh; }
    public void setVideoHigh(VideoModel v) { this.videoHigh = v; }
    public VideoModel getVideoFallback() { return videoFallback; }
    public void setVideoFallback(VideoModel v) { this.videoFallback = v; }
    public String getTailAdPassthrough() { return tailAdPassthrough; }
    public void setTailAdPassthrough(String v) { this.tailAdPassthrough = v; }
    public int getVideoType() { return videoType; }
    public void setVideoType(int v) { this.videoType = v; }
    public String getRelatedId() { return relatedId; }
    public void setRelatedId(String v) { this.relatedId = v; }
    public String getAncestorId() { return ancestorId; }
    public void setAncestorId(String v) { this.ancestorId = v; }
    public String getOriginVideoId() { return originVideoId; }
    public void setOriginVideoId(String v) { this.originVideoId = v; }
    public long getRelatedCommentId() { return relatedCommentId; }
    public void setRelatedCommentId(long v) { this.relatedCommentId = v; }
    public long getAncestorCommentId() { return ancestorCommentId; }
    public void setAncestorCommentId(long v) { this.ancestorCommentId = v; }
    public VideoModel getOriginDownloadVideoModel() { return originDownloadVideoModel; }
    public void setOriginDownloadVideoModel(VideoModel v) { this.originDownloadVideoModel = v; }
    public String getAncestorSchema() { return ancestorSchema; }
    public void setAncestorSchema(String v) { this.ancestorSchema = v; }
    public JumpLinkInfo getJumpLinkInfo() { return jumpLinkInfo; }
    public void setJumpLinkInfo(JumpLinkInfo v) { this.jumpLinkInfo = v; }
    public List<RecreateMetaInfo> getRecreateMetaInfoList() { return recreateMetaInfoList; }
    public void setRecreateMetaInfoList(List<RecreateMetaInfo> v) { this.recreateMetaInfoList = v; }
    public boolean isSupportLivePhoto() { return supportLivePhoto; }
    public boolean getSupportLivePhoto() { return supportLivePhoto; }
    public void setSupportLivePhoto(boolean v) { this.supportLivePhoto = v; }
    public LinkModel getLink() { return link; }
    public void setLink(LinkModel v) { this.link = v; }
    /** Null for a null object. */
    public static JumpLinkInfo jumpLinkFromJson(JSONObject jsonObject) {
    // Checking for null first lets callers pass an optJSONObject result straight in, so a missing
    // key yields null instead of an empty JumpLinkInfo.
    if (jsonObject == null) return null;
    JumpLinkInfo info = new JumpLinkInfo();
    // A missing text or schema key leaves that field null through the null fallback; each key is
    // read whether or not the other is present.
    info.setText(jsonObject.optString("text", null));
    info.setSchema(jsonObject.optString("schema", null));
    return info;
    }
    /** Null for a null or empty array; entries that are not objects are skipped. */
    public static List<RecreateMetaInfo> parseRecreateInfoList(JSONArray array) {
    // Only null and an empty array give null: an array such as [1, "x"], which holds no objects,
    // passes this check and returns an empty list.
    if (array == null || array.length() == 0) return null;
    List<RecreateMetaInfo> list = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
        // optJSONObject returns null for an entry that is not an object, which the next line
        // skips, so the list can be shorter than the array.
        JSONObject o = array.optJSONObject(i);
        if (o == null) continue;
        RecreateMetaInfo info = new RecreateMetaInfo();
        // optLong gives 0 when item_id is missing or not a number; a numeric string such as "42"
        // is converted to 42.
        info.setItemId(o.optLong("item_id"));
        info.setSchema(o.optString("schema", null));
        info.setText(o.optString("text", null));
        list.add(info);
    }
    return list;
    }

    /** A link shown under the video. */
    public static class JumpLinkInfo implements Serializable {
        /**
         * Both fields may be null when jumpLinkFromJson builds this from an object that lacks
         * their keys.
         */
        @SerializedName("text")
        private String text;
        @SerializedName("schema")
        private String schema;

        public String getText() { return text; }
        public void setText(String v) { this.text = v; }
        public String getSchema() { return schema; }
        public void setSchema(String v) { this.schema = v; }
    }

    /** An item this video was re-created from. */
    public static class RecreateMetaInfo implements Serializable {
        /**
         * itemId is 0 when the item_id key is absent, whether the object is filled by Gson or by
         * parseRecreateInfoList.
         */
        @SerializedName("item_id")
        private long itemId;
        @SerializedName("schema")
        private String schema;
        @SerializedName("text")
        private String text;

        public long getItemId() { return itemId; }
        public void setItemId(long v) { this.itemId = v; }
        public String getSchema() { return schema; }
        public void setSchema(String v) { this.schema = v; }
        public String getText() { return text; }
        public void setText(String v) { this.text = v; }
    }
}
