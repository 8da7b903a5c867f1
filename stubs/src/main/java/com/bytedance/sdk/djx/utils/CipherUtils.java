// Stand-in for the drama SDK's (com.bytedance.sdk.djx) body cipher as SecureInterceptor uses it:
// AES/GCM with a random 12-byte IV written before the ciphertext.
package com.bytedance.sdk.djx.utils;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {
    private static final int IV_LEN = 12;

    private CipherUtils() {
    }

    public static byte[] encrypt(byte[] plain, byte[] key) {
        try {
            byte[] iv = new byte[IV_LEN];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, IV_LEN + body.length);
            System.arraycopy(body, 0, out, IV_LEN, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns null when the data is too short or does not authenticate under key. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || data.length <= IV_LEN) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, IV_LEN));
            return cipher.doFinal(data, IV_LEN, data.length - IV_LEN);
        } catch (Exception e) {
            return null;
        }
    }
}
