// Stand-in for the drama SDK's (com.bytedance.sdk.djx) image helper (ImageUtil, also seen under the
// obfuscated name utils.p): the cover URL of a drama for a cover style.
package com.bytedance.sdk.djx.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class ImageUtil {
    private ImageUtil() {
    }

    /**
     * The cover URL for the style (the drama's field l): the URL itself when no style is set, else
     * the URL with the style as its cover_style query parameter. Null for no URL.
     */
    public static String getCover(String style, String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            return null;
        }
        if (TextUtils.isEmpty(style)) {
            return coverUrl;
        }
        return Uri.parse(coverUrl).buildUpon().appendQueryParameter("cover_style", style).build().toString();
    }
}
