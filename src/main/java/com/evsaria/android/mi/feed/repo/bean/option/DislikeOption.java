package com.evsaria.android.mi.feed.repo.bean.option;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;
import org.json.JSONObject;

/**
 * One reason a user may give for "not interested" (or a follow option).
 */
public class DislikeOption implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("text")
    private String text;
    @SerializedName("icon")
    private ImageModel icon;

    /** The kind of dislike (the reason group the server files it under). */
    @SerializedName("type")
    private int type;

    public int getId() { return id; }
    public void setId(int v) { this.id = v; }
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    public ImageModel getIcon() { return icon; }
    public void setIcon(ImageModel v) { this.icon = v; }
    public int getType() { return type; }
    public void setType(int v) { this.type = v; }
    /** Null for a null object. */
    public static DislikeOption fromJSON(JSONObject jsonObject) {
    if (jsonObject == null) return null;
    DislikeOption option = new DislikeOption();
    option.id = jsonObject.optInt("id");
    option.text = jsonObject.optString("text", null);
    option.type = jsonObject.optInt("type");
    option.icon = ImageModel.fromJson(jsonObject.optJSONObject("icon"), true);
    return option;
    }
}
