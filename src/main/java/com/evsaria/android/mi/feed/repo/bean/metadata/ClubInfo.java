/*
 * The club an item belongs to. It can be read by Gson through the annotated fields, or built by
 * fromJson from an org.json JSONObject with the same keys.
 */
package com.evsaria.android.mi.feed.repo.bean.metadata;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;
import org.json.JSONObject;

/**
 * The club (circle) an item belongs to.
 */
public class ClubInfo implements Serializable {
    @SerializedName("club_id")
    private long clubId;
    @SerializedName("club_name")
    private String clubName;
    @SerializedName("schema")
    private String schema;
    @SerializedName("icon")
    private ImageModel icon;

    public long getClubId() { return clubId; }
    public void setClubId(long v) { this.clubId = v; }
    /** The club id as text (as pages and logs carry it). */
    public String getClubIdStr() { return String.valueOf(clubId); }
    public String getClubName() { return clubName; }
    public void setClubName(String v) { this.clubName = v; }
    public String getSchema() { return schema; }
    public void setSchema(String v) { this.schema = v; }
    public ImageModel getIcon() { return icon; }
    public void setIcon(ImageModel v) { this.icon = v; }
    /** Null for a null object. */
    public static ClubInfo fromJson(JSONObject jsonObject) {
    if (jsonObject == null) return null;
    ClubInfo info = new ClubInfo();
    // optLong gives 0 when club_id is missing or not numeric, so a club without an id gets 0.
    info.clubId = jsonObject.optLong("club_id");
    // A null fallback keeps a missing name, and on the next line a missing schema, as null instead
    // of empty.
    info.clubName = jsonObject.optString("club_name", null);
    info.schema = jsonObject.optString("schema", null);
    info.icon = ImageModel.fromJson(jsonObject.optJSONObject("icon"), true);
    return info;
    }
}
