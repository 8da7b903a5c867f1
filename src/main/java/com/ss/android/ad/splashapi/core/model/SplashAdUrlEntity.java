package com.ss.android.ad.splashapi.core.model;

/**
 * One jump target of a splash ad (a deep link, mini-program, web or WeChat url).
 */
public final class SplashAdUrlEntity {
    private final String url;

    public SplashAdUrlEntity(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEmpty() {
        return url == null || url.isEmpty();
    }
}
