// Stand-in for the article SDK's image cache settings holder
// (com.bytedance.article.common.settings.ImageCacheSettings): when the image cache was last cleared.
package com.bytedance.article.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last clear time in memory, loaded once from the app's shared preferences on first
 * read; when no application Context is found, only memory is used.
 */
public final class ImageCacheSettings {
    private static final ImageCacheSettings INSTANCE = new ImageCacheSettings();
    private long lastClearTime;
    private boolean loaded;

    private ImageCacheSettings() {
    }

    public static ImageCacheSettings getInstance() {
        return INSTANCE;
    }

    /** Millis of the last image cache clear; 0 when never cleared. */
    public synchronized long getLastClearTime() {
        if (!loaded) {
            SharedPreferences sp = prefs();
            lastClearTime = sp != null ? sp.getLong("last_clear_time", 0L) : lastClearTime;
            loaded = true;
        }
        return lastClearTime;
    }

    public synchronized void setLastClearTime(long time) {
        lastClearTime = time;
        loaded = true;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong("last_clear_time", time).apply();
        }
    }

    private static SharedPreferences prefs() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context
                    ? ((Context) app).getSharedPreferences("image_cache_settings", Context.MODE_PRIVATE) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
