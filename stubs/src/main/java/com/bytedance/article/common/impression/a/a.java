// Stand-in for the impression SDK's recorded impression (com.bytedance.article.common.impression.a.a, obfuscated name kept).
package com.bytedance.article.common.impression.a;

import org.json.JSONObject;

/** One impression: the item's key, its type and extra fields, and how long it was seen. */
public class a {
    public final String key;
    public final int type;
    public final JSONObject extra;
    public final long durationMillis;

    public a(String key, int type, JSONObject extra, long durationMillis) {
        this.key = key;
        this.type = type;
        this.extra = extra;
        this.durationMillis = durationMillis;
    }
}
