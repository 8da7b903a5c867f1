// Stand-in for the news settings SDK's settings storage (com.bytedance.news.common.settings.api.i, obfuscated name kept).
package com.bytedance.news.common.settings.api;

/** Where a settings group keeps its raw values between runs. */
public interface i {
    /** Whether a value is stored under the key. */
    boolean e(String key);

    /** The stored value, null when none. */
    String a(String key);

    /** Stores a value (written out by a()). */
    void a(String key, String value);

    /** Writes out the stored values. */
    void a();
}
