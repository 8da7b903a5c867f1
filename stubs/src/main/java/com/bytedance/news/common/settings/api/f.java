// Stand-in for the news settings SDK's raw settings (com.bytedance.news.common.settings.api.f, obfuscated name kept).
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

/** One delivery of settings from the server: the values and the token that identifies it. */
public class f {
    private final JSONObject settings;
    private final String token;

    public f(JSONObject settings, String token) {
        this.settings = settings;
        this.token = token;
    }

    /** The setting values, keyed by setting name. */
    public JSONObject a() {
        return settings;
    }

    /** The token of this delivery; a group records it once it has taken the values. */
    public String c() {
        return token;
    }
}
