// Stand-in for the drama SDK's (com.bytedance.sdk.djx) request-signing helpers as SecureInterceptor uses
// them: random salt and nonce, a key derived from the salt, a SHA-256 signature over timestamp, nonce and body.
package com.bytedance.sdk.djx.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

public final class SecurityUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SecurityUtils() {
    }

    public static String generateSalt() {
        return randomHex(16);
    }

    public static String generateNonce() {
        return randomHex(8);
    }

    /** AES-128 key: the first 16 bytes of SHA-256(salt). */
    public static byte[] deriveKey(String salt) {
        return Arrays.copyOf(sha256(salt.getBytes(StandardCharsets.UTF_8)), 16);
    }

    /** Hex SHA-256 of "timestamp\nnonce\nbody". */
    public static String sign(String timestamp, String nonce, String body) {
        String text = timestamp + "\n" + (nonce == null ? "" : nonce) + "\n" + (body == null ? "" : body);
        return toHex(sha256(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
