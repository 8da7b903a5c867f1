package com.ss.android.ad.splashapi.core.model;

/**
 * The full-screen (canvas) landing page of a splash ad: its site id and the page data, opened by
 * the host instead of a web page when present.
 */
public final class SplashCanvasInfo {
    private final String siteId;
    private final String canvasData;

    public SplashCanvasInfo(String siteId, String canvasData) {
        this.siteId = siteId;
        this.canvasData = canvasData;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getCanvasData() {
        return canvasData;
    }

    public boolean isValid() {
        return siteId != null && !siteId.isEmpty();
    }
}
