package com.alipay.sdk.crypto;

import android.util.Base64;

/**
 * Base64 text to bytes and back, for the keys and names that AesCrypto keeps as text.
 */
public final class Codec {
    private Codec() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
