/*
 * Gson-mapped summary of the album an item belongs to: id, album type code, title and cover image.
 * It maps the same album_id, album_type and cover_image keys as AlbumInfo, but carries fewer
 * fields.
 */
package com.evsaria.android.mi.feed.repo.bean.option;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;

/**
 * The album (series) an item belongs to.
 */
public class AlbumIntro implements Serializable {
    @SerializedName("album_id")
    private long albumId;
    /**
     * An integer code passed through unchanged; nothing here checks its range.
     */
    @SerializedName("album_type")
    private int albumType;
    @SerializedName("title")
    private String title;
    @SerializedName("cover_image")
    private ImageModel coverImage;

    public long getAlbumId() { return albumId; }
    public void setAlbumId(long v) { this.albumId = v; }
    public int getAlbumType() { return albumType; }
    public void setAlbumType(int v) { this.albumType = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public ImageModel getCoverImage() { return coverImage; }
    public void setCoverImage(ImageModel v) { this.coverImage = v; }
}
