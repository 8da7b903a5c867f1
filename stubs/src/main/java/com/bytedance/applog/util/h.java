// Stand-in for AppLog's event-verification switch (obfuscated name "h" as callers import it): per app id, whether debug verification is on and the URL events are checked against.
package com.bytedance.applog.util;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class h {
    private static final ConcurrentHashMap<String, Boolean> ENABLED = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, String> URLS = new ConcurrentHashMap<>();

    private h() {
    }

    public static void a(String appId, boolean enabled, Context context) {
        ENABLED.put(appId, enabled);
    }

    public static void a(String appId, String verifyUrl) {
        URLS.put(appId, verifyUrl);
    }
}
