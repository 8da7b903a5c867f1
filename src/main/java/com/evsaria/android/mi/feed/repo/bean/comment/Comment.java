/*
 * Models one comment as Gson reads it from the annotated keys. It carries ids tying it to its item
 * and root cell, text with a list of MetaSchema, the author and the author's tags, media as
 * images, thumbnails and video models, counters, the viewer's flags and nested replies. The fields
 * are plain get/set pairs with no checks, so values come through exactly as parsed or set. Two
 * derived methods close the class: getIdentityId returns commentId, and hasHightTimeStamp tests
 * highlightTimeStamp. Absent numeric keys read as 0 and absent primitive booleans as false.
 */
package com.evsaria.android.mi.feed.repo.bean.comment;

import com.evsaria.android.base.model.ShareModel;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.MetaSchema;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.mi.feed.repo.bean.WardInfo;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem;
import com.evsaria.android.mi.feed.repo.bean.extra.DisplayTag;
import com.evsaria.android.mi.feed.repo.bean.option.InteractEgg;
import com.evsaria.android.mi.usercenter.model.UserInfo;

/**
 * A comment on an item (replies extend it): its text, media, author, counters and the viewer's relation to it.
 */
public class Comment implements Serializable {
    /**
     * commentId is a long and is 0 when comment_id is absent, so getIdentityId also returns 0 for
     * such a comment.
     */
    @SerializedName("comment_id")
    private long commentId;
    /**
     * itemId and aliasItemId are read from separate keys and are not reconciled here; a comment
     * may carry both.
     */
    @SerializedName("item_id")
    private long itemId;
    @SerializedName("alias_item_id")
    private long aliasItemId;
    @SerializedName("root_cell_id")
    private long rootCellId;
    @SerializedName("root_cell_type")
    private int rootCellType;
    /**
     * The Java names add a comment prefix to the status and content_type keys. The annotation
     * fixes the key, so renaming the field keeps parsing intact, while changing the string breaks
     * it.
     */
    @SerializedName("status")
    private int commentStatus;
    @SerializedName("content_type")
    private int commentContentType;
    @SerializedName("text")
    private String text;
    @SerializedName("text_schema")
    private ArrayList<MetaSchema> textSchema;
    /**
     * userInfo is the comment's author as a UserInfo, and it is null when the user key is absent.
     */
    @SerializedName("user")
    private UserInfo userInfo;
    @SerializedName("author_display_tags")
    private ArrayList<DisplayTag> authorDisplayTags;
    /**
     * The viewer flags map digg to liked and bury to diss; each boolean has both an is- and a get-
     * accessor that read the same field.
     */
    @SerializedName("is_digg")
    private boolean hasLiked;
    @SerializedName("is_bury")
    private boolean hasDiss;
    @SerializedName("is_favorite")
    private boolean hasFavorite;
    /**
     * Counters are longs that default to 0; nothing here keeps likeCount in step with hasLiked, so
     * a caller that toggles one must update the other.
     */
    @SerializedName("digg_count")
    private long likeCount;
    @SerializedName("bury_count")
    private long buryCount;
    @SerializedName("share_count")
    private long shareCount;
    @SerializedName("reply_count")
    private long replyCount;
    @SerializedName("coin_count")
    private long coinCount;
    /**
     * createTime is stored as the long it is parsed to; this class applies no unit conversion to
     * it.
     */
    @SerializedName("create_time")
    private long createTime;
    /**
     * images and thumbsImages are independent lists, and either may be null when its key is
     * absent.
     */
    @SerializedName("images")
    private List<ImageModel> images;
    @SerializedName("thumb_images")
    private List<ImageModel> thumbsImages;
    @SerializedName("video_cover")
    private ImageModel videoCover;
    /**
     * Three VideoModel fields come from video_download, video and video_fallback, and any of them
     * may be null.
     */
    @SerializedName("video_download")
    private VideoModel videoDownloadInfo;
    @SerializedName("video")
    private VideoModel videoInfo;
    @SerializedName("video_fallback")
    private VideoModel videoFallback;
    @SerializedName("can_download")
    private boolean canDownload;
    @SerializedName("share_mode")
    private ShareModel shareMode;
    /**
     * hasMeme and hasEmoji are boxed Booleans, so an absent key leaves null, which is distinct
     * from false; unboxing one directly throws NullPointerException when it is null.
     */
    @SerializedName("has_meme")
    private Boolean hasMeme;
    @SerializedName("has_emoji")
    private Boolean hasEmoji;
    /**
     * A highlightTimeStamp of 0, the default when the key is absent, makes hasHightTimeStamp
     * false; any value above 0, such as 15, makes it true.
     */
    @SerializedName("highlight_timestamp")
    private long highlightTimeStamp;
    @SerializedName("ward_info")
    private WardInfo wardInfo;
    /** Whether the author of the commented item liked this comment. */
    @SerializedName("author_digg")
    private boolean authorDigged;
    /**
     * wardComment is read from is_ward apart from wardInfo, so the flag may be true while wardInfo
     * is null.
     */
    @SerializedName("is_ward")
    private boolean wardComment;
    @SerializedName("with_repost")
    private boolean withRepost;
    /**
     * originItem has no annotation, unlike its neighbours, and holds a full AbsFeedItem, while
     * item below holds a LiteFeedItem; getOriginItem returns whatever was last set.
     */
    private AbsFeedItem originItem;
    @SerializedName("item")
    private LiteFeedItem item;
    /**
     * replies and revealReplies are separate lists of Reply read from two keys, and either may be
     * null.
     */
    @SerializedName("replies")
    private List<Reply> replies;
    @SerializedName("reveal_replies")
    private List<Reply> revealReplies;
    /**
     * interactEgg and frozenToast are null when their keys are absent.
     */
    @SerializedName("interact_egg")
    private InteractEgg interactEgg;
    @SerializedName("frozen_toast")
    private String frozenToast;
    /**
     * log_extra becomes a HashMap with Object values; with Gson's default settings, JSON numbers
     * in such a map come back as Double, so a value sent as 3 reads back as 3.0. Because Comment
     * is Serializable, every value placed in this map must also be serializable for Java
     * serialization of the comment to succeed.
     */
    @SerializedName("log_extra")
    private HashMap<String, Object> logExtraMap;

    public long getCommentId() { return commentId; }
    public void setCommentId(long v) { this.commentId = v; }
    public long getItemId() { return itemId; }
    public void setItemId(long v) { this.itemId = v; }
    public long getAliasItemId() { return aliasItemId; }
    public void setAliasItemId(long v) { this.aliasItemId = v; }
    public long getRootCellId() { return rootCellId; }
    public void setRootCellId(long v) { this.rootCellId = v; }
    public int getRootCellType() { return rootCellType; }
    public void setRootCellType(int v) { this.rootCellType = v; }
    public int getCommentStatus() { return commentStatus; }
    public void setCommentStatus(int v) { this.commentStatus = v; }
    public int getCommentContentType() { return commentContentType; }
    public void setCommentContentType(int v) { this.commentContentType = v; }
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    public ArrayList<MetaSchema> getTextSchema() { return textSchema; }
    public void setTextSchema(ArrayList<MetaSchema> v) { this.textSchema = v; }
    public UserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfo v) { this.userInfo = v; }
    public ArrayList<DisplayTag> getAuthorDisplayTags() { return authorDisplayTags; }
    public void setAuthorDisplayTags(ArrayList<DisplayTag> v) { this.authorDisplayTags = v; }
    public boolean isHasLiked() { return hasLiked; }
    public boolean getHasLiked() { return hasLiked; }
    public void setHasLiked(boolean v) { this.hasLiked = v; }
    public boolean isHasDiss() { return hasDiss; }
    public boolean getHasDiss() { return hasDiss; }
    public void setHasDiss(boolean v) { this.hasDiss = v; }
    public boolean isHasFavorite() { return hasFavorite; }
    public boolean getHasFavorite() { return hasFavorite; }
    public void setHasFavorite(boolean v) { this.hasFavorite = v; }
    public long getLikeCount() { return likeCount; }
    public void setLikeCount(long v) { this.likeCount = v; }
    public long getBuryCount() { return buryCount; }
    public void setBuryCount(long v) { this.buryCount = v; }
    public long getShareCount() { return shareCount; }
    public void setShareCount(long v) { this.shareCount = v; }
    public long getReplyCount() { return replyCount; }
    public void setReplyCount(long v) { this.replyCount = v; }
    public long getCoinCount() { return coinCount; }
    public void setCoinCount(long v) { this.coinCount = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
    public List<ImageModel> getImages() { return images; }
    public void setImages(List<ImageModel> v) { this.images = v; }
    public List<ImageModel> getThumbsImages() { return thumbsImages; }
    public void setThumbsImages(List<ImageModel> v) { this.thumbsImages = v; }
    public ImageModel getVideoCover() { return videoCover; }
    public void setVideoCover(ImageModel v) { this.videoCover = v; }
    public VideoModel getVideoDownloadInfo() { return videoDownloadInfo; }
    public void setVideoDownloadInfo(VideoModel v) { this.videoDownloadInfo = v; }
    public VideoModel getVideoInfo() { return videoInfo; }
    public void setVideoInfo(VideoModel v) { this.videoInfo = v; }
    public VideoModel getVideoFallback() { return videoFallback; }
    public void setVideoFallback(VideoModel v) { this.videoFallback = v; }
    public boolean isCanDownload() { return canDownload; }
    public boolean getCanDownload() { return canDownload; }
    public void setCanDownload(boolean v) { this.canDownload = v; }
    public ShareModel getShareMode() { return shareMode; }
    public void setShareMode(ShareModel v) { this.shareMode = v; }
    public Boolean getHasMeme() { return hasMeme; }
    public void setHasMeme(Boolean v) { this.hasMeme = v; }
    public Boolean getHasEmoji() { return hasEmoji; }
    public void setHasEmoji(Boolean v) { this.hasEmoji = v; }
    public long getHighlightTimeStamp() { return highlightTimeStamp; }
    public void setHighlightTimeStamp(long v) { this.highlightTimeStamp = v; }
    public boolean getAuthorDigged() { return authorDigged; }
    public void setAuthorDigged(boolean v) { this.authorDigged = v; }
    public WardInfo getWardInfo() { return wardInfo; }
    public void setWardInfo(WardInfo v) { this.wardInfo = v; }
    public boolean isWardComment() { return wardComment; }
    public boolean getWardComment() { return wardComment; }
    public void setWardComment(boolean v) { this.wardComment = v; }
    public boolean isWithRepost() { return withRepost; }
    public boolean getWithRepost() { return withRepost; }
    public void setWithRepost(boolean v) { this.withRepost = v; }
    public AbsFeedItem getOriginItem() { return originItem; }
    public void setOriginItem(AbsFeedItem v) { this.originItem = v; }
    public LiteFeedItem getItem() { return item; }
    public void setItem(LiteFeedItem v) { this.item = v; }
    public List<Reply> getReplies() { return replies; }
    public void setReplies(List<Reply> v) { this.replies = v; }
    public List<Reply> getRevealReplies() { return revealReplies; }
    public void setRevealReplies(List<Reply> v) { this.revealReplies = v; }
    public InteractEgg getInteractEgg() { return interactEgg; }
    public void setInteractEgg(InteractEgg v) { this.interactEgg = v; }
    public String getFrozenToast() { return frozenToast; }
    public void setFrozenToast(String v) { this.frozenToast = v; }
    public HashMap<String, Object> getLogExtraMap() { return logExtraMap; }
    public void setLogExtraMap(HashMap<String, Object> v) { this.logExtraMap = v; }
    /** The id this comment is known by in lists and actions: the comment id (a reply answers its reply id). */
    public long getIdentityId() { return commentId; }
    /** True when the comment marks a moment of its video to jump to. */
    public boolean hasHightTimeStamp() { return highlightTimeStamp > 0; }
}
