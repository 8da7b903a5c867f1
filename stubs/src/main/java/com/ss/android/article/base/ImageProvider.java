// Stand-in for the article SDK's image switches (com.ss.android.article.base.ImageProvider):
// whether detail pages load the WebP variants of their images (off unless the host turns it on).
package com.ss.android.article.base;

public final class ImageProvider {
    private static volatile boolean detailWebPResources;

    private ImageProvider() {
    }

    public static boolean isDetailWebPResources() {
        return detailWebPResources;
    }

    public static void setDetailWebPResources(boolean enabled) {
        detailWebPResources = enabled;
    }
}
