/*
 * Holds what the host's share panel shows for a shared splash ad landing page: a title,
 * description, image url and share url. Each value is stored as given, with no checks, so any may
 * be null, and its getter returns it unchanged.
 */
package com.ss.android.ad.splashapi.core.model;

/**
 * What the host's share panel shows when a splash ad's landing page is shared.
 */
public final class ShareAdInfo {
    private final String title;
    private final String description;
    private final String imageUrl;
    private final String shareUrl;

    public ShareAdInfo(String title, String description, String imageUrl, String shareUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
