package com.evsaria.android.mi.feed.repo.bean.extra;

import com.evsaria.android.base.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One item of a collection album as the album lists it: its id, cover and media type. */
public class ItemMeta implements Serializable {
    @SerializedName("item_id")
    private long itemId;
    @SerializedName("cover_image")
    private ImageModel coverImage;
    @SerializedName("media_type")
    private int mediaType;

    public long getItemId() { return itemId; }
    public void setItemId(long v) { this.itemId = v; }
    public ImageModel getCoverImage() { return coverImage; }
    public void setCoverImage(ImageModel v) { this.coverImage = v; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int v) { this.mediaType = v; }
}
