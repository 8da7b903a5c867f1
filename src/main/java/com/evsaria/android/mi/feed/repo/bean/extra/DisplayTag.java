/*
 * Tag data that can be filled two ways: by Gson through the annotated fields, or by fromJSON from
 * an org.json JSONObject using the same four keys.
 */
package com.evsaria.android.mi.feed.repo.bean.extra;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;
import org.json.JSONObject;

/**
 * A tag shown beside an author: text (display_type 1/2) or image (3).
 */
public class DisplayTag implements Serializable {
    @SerializedName("display_type")
    private int displayType;
    @SerializedName("text")
    private String text;
    @SerializedName("display_image")
    private ImageModel displayImage;
    @SerializedName("schema")
    private String schema;

    public int getDisplayType() { return displayType; }
    public void setDisplayType(int v) { this.displayType = v; }
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    public ImageModel getDisplayImage() { return displayImage; }
    public void setDisplayImage(ImageModel v) { this.displayImage = v; }
    public String getSchema() { return schema; }
    public void setSchema(String v) { this.schema = v; }
    /** Null for a null object. */
    public static DisplayTag fromJSON(JSONObject jsonObject) {
    if (jsonObject == null) return null;
    DisplayTag tag = new DisplayTag();
    // optInt gives 0 when the key is missing or not a number, so a tag without display_type gets
    // type 0.
    tag.displayType = jsonObject.optInt("display_type");
    // A null fallback keeps a missing text or schema as null rather than an empty string.
    tag.text = jsonObject.optString("text", null);
    tag.displayImage = ImageModel.fromJson(jsonObject.optJSONObject("display_image"), true);
    tag.schema = jsonObject.optString("schema", null);
    return tag;
    }
}
