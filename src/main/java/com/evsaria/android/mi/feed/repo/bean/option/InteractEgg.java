package com.evsaria.android.mi.feed.repo.bean.option;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import org.json.JSONObject;

/**
 * Interaction easter egg of an item: which digg style its like button uses.
 */
public class InteractEgg implements Serializable {
    @SerializedName("digg_style")
    private String diggStyle;

    public String getDiggStyle() { return diggStyle; }
    public void setDiggStyle(String v) { this.diggStyle = v; }
    /** Null for a null object. */
    public static InteractEgg fromJSON(JSONObject jsonObject) {
    if (jsonObject == null) return null;
    InteractEgg egg = new InteractEgg();
    egg.diggStyle = jsonObject.optString("digg_style");
    return egg;
    }
}
