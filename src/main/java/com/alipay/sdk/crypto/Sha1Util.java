/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and returns it as 40 lowercase hex
 * characters, or null for blank input or any failure.
 */
package com.alipay.sdk.crypto;

import com.alipay.sdk.util.StringUtils2;

import java.security.MessageDigest;

public final class Sha1Util {
    public static String sha1(String input) {
        try {
            if (StringUtils2.isBlank(input)) {
                return null;
            }

            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(input.getBytes("UTF-8"));
            byte[] digestBytes = messageDigest.digest();
            int digestLength = digestBytes.length;
            StringBuilder hexBuilder = new StringBuilder();
            for (int i = 0; i < digestLength; ++i) {
                // For a Byte argument, %02x formats the unsigned value, so -1 becomes "ff" and 10
                // becomes "0a".
                String hex = String.format("%02x", digestBytes[i]);
                hexBuilder.append(hex);
            }
            String sha1Hash = hexBuilder.toString();
            return sha1Hash;
        } catch (Exception e) {
            return null;
        }
    }
}
