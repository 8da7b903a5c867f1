/*
 * Holds two settings (whether to show interest selection, and a refresh count) parsed from JSON
 * through the shared Gson of GsonCache. fromJson is the entry point and never throws.
 */
package com.evsaria.android.mi.feed.repo.bean.extra;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.utils.gson.GsonCache;

/**
 * Client settings the feed's first response may carry on a cold start.
 */
public class ColdStartSetting implements Serializable {
    @SerializedName("show_interest_select")
    private boolean showInterestSelect;
    @SerializedName("refresh_count")
    private int refreshCount;

    public boolean isShowInterestSelect() { return showInterestSelect; }
    public boolean getShowInterestSelect() { return showInterestSelect; }
    public void setShowInterestSelect(boolean v) { this.showInterestSelect = v; }
    public int getRefreshCount() { return refreshCount; }
    public void setRefreshCount(int v) { this.refreshCount = v; }
    /** Null for null or unparsable text. */
    public static ColdStartSetting fromJson(String json) {
    // An empty string returns null here, before Gson sees it.
    if (json == null || json.isEmpty()) return null;
    try {
        return GsonCache.inst().getGson().fromJson(json, ColdStartSetting.class);
    } catch (Exception e) {
        return null;
    }
    }
}
