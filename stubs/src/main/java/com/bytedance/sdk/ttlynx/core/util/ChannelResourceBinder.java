// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.util.ChannelResourceBinder): keeps the Android
// resources a channel's config declares ({"name": "path"}), and holds the lancet origin accessor access$10100
// (Typeface.createFromFile) that the typeface cache hook calls.
package com.bytedance.sdk.ttlynx.core.util;

import android.graphics.Typeface;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChannelResourceBinder {
    private static final Map<String, Map<String, String>> RESOURCES = new ConcurrentHashMap<>();

    private ChannelResourceBinder() {
    }

    public static void bind(JSONObject resources, String channel) {
        Map<String, String> map = new ConcurrentHashMap<>();
        Iterator<String> keys = resources.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, resources.optString(key));
        }
        RESOURCES.put(channel == null ? "" : channel, map);
    }

    /** The path the channel binds to name, or null. */
    public static String resourceOf(String channel, String name) {
        Map<String, String> map = RESOURCES.get(channel == null ? "" : channel);
        return map == null ? null : map.get(name);
    }

    /** The call the hook replaced: Typeface.createFromFile; null when the file is no font. */
    public static Typeface access$10100(String filePath) {
        try {
            return Typeface.createFromFile(filePath);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
