// Stand-in for the game-center SDK's key encoder (com.bytedance.gamecenter.base.UrlKeyEncoder): a download url (or url
// compound) as a preferences key: URL-safe Base64 of its UTF-8 bytes, no padding or line breaks.
package com.bytedance.gamecenter.base;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class UrlKeyEncoder {
    private UrlKeyEncoder() {
    }

    public static String encode(String url) {
        if (url == null) {
            return "";
        }
        return Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
