// Stand-in for com.bytedance.common.utility.JsonUtils (common utility SDK): typed reads of a JSONObject with a fallback.
package com.bytedance.common.utility;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The key's value as a string; the fallback when the object or the key is missing. */
    public static String queryString(JSONObject json, String key, String fallback) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return fallback;
        }
        return json.optString(key, fallback);
    }

    /** The key's value as a boolean ("true"/"false" strings too); the fallback when missing. */
    public static boolean queryBoolean(JSONObject json, String key, boolean fallback) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return fallback;
        }
        return json.optBoolean(key, fallback);
    }
}
