/*
 * Gson-mapped banner that leads away from an item, holding a drainage type code, title, text,
 * image and a schema string.
 */
package com.evsaria.android.mi.feed.repo.bean.option;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;

/**
 * A banner under an item that leads elsewhere (drainage_type says where).
 */
public class DrainageInfo implements Serializable {
    /**
     * Read as an int without checks. A missing key leaves it 0, so callers branching on it need a
     * case for 0.
     */
    @SerializedName("drainage_type")
    private int drainageType;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("image")
    private ImageModel image;
    /**
     * Null when absent, as are title, text and image, since Gson leaves object fields with no
     * matching key null.
     */
    @SerializedName("schema")
    private String schema;

    public int getDrainageType() { return drainageType; }
    public void setDrainageType(int v) { this.drainageType = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    public ImageModel getImage() { return image; }
    public void setImage(ImageModel v) { this.image = v; }
    public String getSchema() { return schema; }
    public void setSchema(String v) { this.schema = v; }
}
