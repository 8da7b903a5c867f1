/*
 * Gson-mapped description of a collection album: its id, owner's user id, title, intro, item
 * count, cover image, status and the list of ItemMeta entries for its items. Each field comes from
 * the JSON key in its annotation. Nothing here computes or checks values.
 */
package com.evsaria.android.mi.feed.repo.bean.extra;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;

/**
 * A user's collection album: owner, title, intro, cover and its items.
 */
public class CollectionAlbumInfo implements Serializable {
    @SerializedName("collection_id")
    private long collectionId;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("title")
    private String title;
    @SerializedName("intro")
    private String intro;
    /**
     * itemCount is its own JSON field and is not computed from items, so nothing keeps it equal to
     * the list's size.
     */
    @SerializedName("item_count")
    private long itemCount;
    @SerializedName("cover_image")
    private ImageModel coverImage;
    /** Review state of the collection; 2 and 3 mean it is not shown. */
    @SerializedName("status")
    private int collectionAlbumStatus;

    public int getCollectionAlbumStatus() { return collectionAlbumStatus; }
    public void setCollectionAlbumStatus(int v) { this.collectionAlbumStatus = v; }
    /**
     * Mapped like the other fields despite sitting after the status accessors. Gson leaves it null
     * when the key is absent, so callers must handle a null list.
     */
    @SerializedName("items")
    private List<ItemMeta> items;

    public long getCollectionId() { return collectionId; }
    public void setCollectionId(long v) { this.collectionId = v; }
    public long getUserId() { return userId; }
    public void setUserId(long v) { this.userId = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public String getIntro() { return intro; }
    public void setIntro(String v) { this.intro = v; }
    public long getItemCount() { return itemCount; }
    public void setItemCount(long v) { this.itemCount = v; }
    public ImageModel getCoverImage() { return coverImage; }
    public void setCoverImage(ImageModel v) { this.coverImage = v; }
    public List<ItemMeta> getItems() { return items; }
    public void setItems(List<ItemMeta> v) { this.items = v; }
}
