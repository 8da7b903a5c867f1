// Stand-in for the photo editor's (com.ss.android.photoeditor) UI helpers: colour with a given opacity.
package com.ss.android.photoeditor.util;

public final class PhotoUIUtils {
    private PhotoUIUtils() {
    }

    /** The colour with its alpha replaced by alpha (0..1), e.g. 0.5 gives 0x80 alpha. */
    public static int getAlphaColor(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
