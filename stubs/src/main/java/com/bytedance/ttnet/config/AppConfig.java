// Stand-in for TTNet (com.bytedance.ttnet.config.AppConfig): the library's per-app switches and URL filter.
package com.bytedance.ttnet.config;

import android.content.Context;

public final class AppConfig {
    private static volatile AppConfig instance;
    private volatile boolean forceUseCronet;

    private AppConfig() {
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public void setForceUseCronet(boolean force) {
        forceUseCronet = force;
    }

    public boolean isForceUseCronet() {
        return forceUseCronet;
    }

    /**
     * Normalises an http(s) URL before it is loaded: trims it and lower-cases scheme and host.
     * Other strings come back as given.
     */
    public String filterUrlOnUIThread(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        int schemeEnd = trimmed.indexOf("://");
        if (schemeEnd <= 0) {
            return url;
        }
        String scheme = trimmed.substring(0, schemeEnd).toLowerCase(java.util.Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return url;
        }
        int hostStart = schemeEnd + 3;
        int hostEnd = hostStart;
        while (hostEnd < trimmed.length() && "/?#".indexOf(trimmed.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        return scheme + "://" + trimmed.substring(hostStart, hostEnd).toLowerCase(java.util.Locale.ROOT)
                + trimmed.substring(hostEnd);
    }
}
