/*
 * Holds the pictures of a text and picture post as Gson reads them: a cover, a cover image, a list
 * of images and a list of thumbnails. Any absent key leaves its field null, so readers must check
 * before use.
 */
package com.evsaria.android.mi.feed.repo.bean.cell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;

/**
 * A text/picture post (item_type 1).
 */
public class NoteFeedItem extends AbsFeedItem {
    /**
     * The Java name itemCover differs from the cover key; the annotation keeps parsing tied to the
     * key if the field is renamed.
     */
    @SerializedName("cover")
    private ImageModel itemCover;
    @SerializedName("cover_image")
    private ImageModel coverImage;
    @SerializedName("multi_image")
    private List<ImageModel> multiImage;
    @SerializedName("multi_thumb")
    private List<ImageModel> multiThumb;

    public ImageModel getItemCover() { return itemCover; }
    public void setItemCover(ImageModel v) { this.itemCover = v; }
    public ImageModel getCoverImage() { return coverImage; }
    public void setCoverImage(ImageModel v) { this.coverImage = v; }
    public List<ImageModel> getMultiImage() { return multiImage; }
    public void setMultiImage(List<ImageModel> v) { this.multiImage = v; }
    public List<ImageModel> getMultiThumb() { return multiThumb; }
    public void setMultiThumb(List<ImageModel> v) { this.multiThumb = v; }
}
