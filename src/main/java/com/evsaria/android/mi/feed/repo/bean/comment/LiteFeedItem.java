/*
 * Holds one feed item as embedded in a comment payload, mapped from JSON keys by Gson through the
 * SerializedName annotations and exposed through plain getters and setters. Identity, type codes,
 * text, counts and the nested author, link, cover, note, video and drainage objects sit in
 * independent fields with no cross-field checks, so setting one never changes another. The static
 * defaultObject factory is the only code that pre-fills anything. It builds an item whose cover,
 * link and author come from their own default factories and leaves every other field at its Java
 * default.
 */
package com.evsaria.android.mi.feed.repo.bean.comment;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.annotations.SerializedName;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.mi.feed.repo.bean.cell.NoteFeedItem;
import com.evsaria.android.mi.feed.repo.bean.cell.VideoFeedItem;
import com.evsaria.android.mi.feed.repo.bean.option.DrainageInfo;
import com.evsaria.android.mi.usercenter.model.LinkInfo;
import com.evsaria.android.mi.usercenter.model.UserInfo;

import java.io.Serializable;

public class LiteFeedItem implements Serializable {
    /**
     * Static hook passed to PatchProxy.proxy by defaultObject. Because it is static, Gson and Java
     * serialization both skip it, so it never appears in the item's data.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("item_id")
    private long itemId;
    /**
     * itemType and cellType (key item_cell_type) are separate int codes filled from different
     * keys, and nothing here keeps them consistent.
     */
    @SerializedName("item_type")
    private int itemType;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("cover")
    private ImageModel imageModel;
    @SerializedName("status")
    private int itemStatus;
    /**
     * authorId is stored beside the nested author object and the two are set independently, so an
     * item may carry an id with a null author or the reverse.
     */
    @SerializedName("author_id")
    private long authorId;
    @SerializedName("author")
    private UserInfo author;
    @SerializedName("link")
    private LinkInfo link;
    @SerializedName("default_schema")
    private String defaultSchema;
    @SerializedName("item_cell_type")
    private int cellType;
    /**
     * Declared long, so a count from JSON beyond int range is kept intact; if the key is absent
     * the count stays 0.
     */
    @SerializedName("comment_count")
    private long commentCount;
    @SerializedName("note")
    private NoteFeedItem noteFeedItem;
    @SerializedName("video")
    private VideoFeedItem videoFeedItem;
    @SerializedName("drainage_info")
    private DrainageInfo drainageInfo;

    public NoteFeedItem getNoteFeedItem() {
        return noteFeedItem;
    }

    public void setNoteFeedItem(NoteFeedItem noteFeedItem) {
        this.noteFeedItem = noteFeedItem;
    }

    public VideoFeedItem getVideoFeedItem() {
        return videoFeedItem;
    }

    public void setVideoFeedItem(VideoFeedItem videoFeedItem) {
        this.videoFeedItem = videoFeedItem;
    }

    public DrainageInfo getDrainageInfo() {
        return drainageInfo;
    }

    public void setDrainageInfo(DrainageInfo drainageInfo) {
        this.drainageInfo = drainageInfo;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public LinkInfo getLink() {
        return link;
    }

    public void setLink(LinkInfo link) {
        this.link = link;
    }

    public UserInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    public String getDefaultSchema() {
        return defaultSchema;
    }

    public void setDefaultSchema(String defaultSchema) {
        this.defaultSchema = defaultSchema;
    }

    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public static LiteFeedItem defaultObject() {
        // The proxy is consulted first. When it reports the call as supported, its result is
        // returned as is and none of the default construction below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18800);
        if (proxyResult.isSupported) {
            return (LiteFeedItem) proxyResult.result;
        }
        // Starts from a bare instance, so ids and counts are 0 and the strings and the note, video
        // and drainage objects are null. Only the three nested objects set next are non-null, and
        // the link in turn carries a default web link from LinkInfo.defaultObject.
        LiteFeedItem liteFeedItem = new LiteFeedItem();
        liteFeedItem.setImageModel(ImageModel.defaultObject());
        liteFeedItem.setLink(LinkInfo.defaultObject());
        liteFeedItem.setAuthor(UserInfo.defaultObject());
        return liteFeedItem;
    }
}
