/*
 * Lazily created shared access point for SDK flags kept in the djxsdk_global_settings PrefStore:
 * plugin mode, init success, whether a drama was watched, the site id and a video plugin blocklist
 * stored as a JSON array string. getInstance uses double-checked locking; construction opens the
 * store and caches the watched flag so markWatchedDrama can skip repeat writes.
 */
package com.bytedance.sdk.djx.settings;

import com.bytedance.sdk.djx.utils.JSON;
import com.bytedance.sdk.djx.utils.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SettingsStore {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private volatile static SettingsStore instance;
    private PrefStore settings;

    private List<String> blocklist = null;
    /**
     * Snapshot of has_watched_drama taken at construction and used only by markWatchedDrama;
     * hasWatchedDrama reads the store directly.
     */
    private boolean hasWatched = false;

    private SettingsStore() {
        loadSettings();
    }

    private void loadSettings() {
        settings = PrefStore.getInstance("djxsdk_global_settings");
        // Reads through the store assigned just above, so settings must be set before this call.
        hasWatched = hasWatchedDrama();
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    public boolean isPluginMode() {
        // Any stored value other than 1, including the default 0 when unset, means not plugin
        // mode.
        return settings.getInt("plugin_mode", 0) == 1;
    }

    public void markInitSuccess() {
        settings.putBoolean("has_init_success", true);
    }

    public boolean isInitSuccess() {
        return settings.getBoolean("has_init_success", false);
    }

    public void markWatchedDrama() {
        // Once the flag is true, here or from construction, no further write to the store is made.
        if (hasWatched) {
            return;
        }

        hasWatched = true;
        settings.putBoolean("has_watched_drama", true);
    }

    public boolean hasWatchedDrama() {
        return settings.getBoolean("has_watched_drama", false);
    }

    public void setSiteId(String siteId) {
        settings.putString("site_id", siteId);
    }

    public void setVideoPluginBlocklist(String ids) {
        settings.putString("video_plugin_blocklist", ids);
    }

    public List<String> getVideoPluginBlocklist() {
        // When buildArr yields null the result is an empty list, not null; each call builds a new
        // list, and optString gives the string form of each element.
        JSONArray array = JSON.buildArr(settings.getString("video_plugin_blocklist"));
        List<String> list = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }

        return list;
    }
}
