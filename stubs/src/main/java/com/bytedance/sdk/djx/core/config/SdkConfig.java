// Stand-in for the drama SDK's (com.bytedance.sdk.djx) config: switches and lists read from the SDK's
// settings (settings2.SettingsCache, the data object the settings server last gave); a value the settings
// lack is off, or an empty list.
package com.bytedance.sdk.djx.core.config;

import com.bytedance.sdk.djx.settings2.SettingsCache;
import com.bytedance.sdk.djx.settings2.SettingsData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    private static JSONObject data() {
        SettingsData settings = SettingsCache.getInstance().getSettings();
        JSONObject data = settings == null ? null : settings.getData();
        return data == null ? new JSONObject() : data;
    }

    /** The share panel's channel ids, in the settings' order. */
    public List<String> getShareChannels() {
        List<String> list = new ArrayList<>();
        JSONArray array = data().optJSONArray("share_channels");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String id = array.optString(i, null);
                if (id != null) {
                    list.add(id);
                }
            }
        }
        return list;
    }

    /** Whether the user and device ids may be reported. */
    public boolean isIdAllowed() {
        return data().optBoolean("id_allowed", false);
    }

    public boolean isFeatureOn() {
        return data().optBoolean("feature_on", false);
    }

    /** Whether the watch history is synced with the server. */
    public boolean isSyncHistoryEnabled() {
        return data().optBoolean("sync_history", false);
    }

    /** How much of a view (percent) must be on screen for it to count as shown; 50 when the settings lack it. */
    public int getVisiblePercent() {
        return data().optInt("visible_percent", 50);
    }

    /** Whether portrait video on a screen taller than 2:1 is fitted below the navigation bar. */
    public boolean isTallScreenAdapt() {
        return data().optBoolean("tall_screen_adapt", false);
    }
}
