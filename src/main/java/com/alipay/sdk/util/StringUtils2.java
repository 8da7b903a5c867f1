/*
 * String helpers: null and blank checks, map and system property lookups with defaults, stack
 * trace capture, SHA-1 hex digests, and two gzip-plus-Base64 encoders. The methods are static and
 * independent of each other, apart from isBlank, which isNotBlank, sha1Hex and compressToBase64
 * rely on. The lookups and encoders return a default or empty value on failure instead of
 * throwing.
 */
package com.alipay.sdk.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtils2 {
    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        String stackTraceString = stringWriter.toString();
        return stackTraceString;
    }

    /**
     * Falls back to defaultValue both for a null map and for a key that is absent or mapped to
     * null.
     */
    public static String getMapValue(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }

        String value = map.get(key);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    public static boolean isBlank(String str) {
        int len;
        // Null, empty and all-whitespace strings count as blank: a string of only spaces and tabs
        // is blank, while " a " is not.
        if (str != null && (len = str.length()) != 0) {
            for (int i = 0; i < len; ++i) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    public static boolean equalsNullSafe(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * Reads an Android system property by reflection on android.os.SystemProperties.get(String,
     * String); if the class or method cannot be found or invoked, the catch returns defaultValue.
     */
    public static String getSystemProperty(String name, String defaultValue) {
        String result;
        try {
            String className = new String("android.os.SystemProperties");
            Class clazz = Class.forName(className);
            String methodName = new String("get");
            Class keyType = String.class;
            Class defType = String.class;
            Method getMethod = clazz.getMethod(methodName, keyType, defType);
            // The receiver is null because get is invoked as a static method.
            result = (String) getMethod.invoke((Object) null, name, defaultValue);
        } catch (Exception exception) {
            String fallback = defaultValue;
            result = fallback;
        }

        return result;
    }

    public static boolean isNotBlank(String str) {
        boolean notBlank;
        if (isBlank(str)) {
            notBlank = false;
        } else {
            notBlank = true;
        }

        return notBlank;
    }

    public static boolean isPrintableAscii(String input) {
        byte[] bytes = input.getBytes();

        for (int i = 0; i < bytes.length; i++) {
            // Rejects control bytes 0 to 31 and byte value 127, after converting with the platform
            // default charset.
            if ((bytes[i] >= 0 && bytes[i] <= 31) || (bytes[i] >= 127)) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Same computation as Sha1Util.sha1: null for blank input or any failure, otherwise 40
     * lowercase hex characters.
     */
    public static String sha1Hex(String input) {
        try {
            if (isBlank(input)) {
                return null;
            }

            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(input.getBytes("UTF-8"));
            byte[] digestBytes = messageDigest.digest();
            int digestLength = digestBytes.length;
            StringBuilder hexBuilder = new StringBuilder();
            for (int i = 0; i < digestLength; ++i) {
                String hex = String.format("%02x", digestBytes[i]);
                hexBuilder.append(hex);
            }
            String sha1Hash = hexBuilder.toString();
            return sha1Hash;
        } catch (Exception e) {
            return null;
        }
    }

    // Little-endian length prefix followed by the gzipped UTF-8 bytes, Base64 encoded
    public static String compressWithLength(String str) {
        try {
            // The prefix holds the char count, not the UTF-8 byte count: "é" stores 1 though it
            // encodes to 2 bytes, and a length of 5 is written as 05 00 00 00.
            int length = str.length();
            ByteBuffer buffer = ByteBuffer.allocate(4);
            ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
            buffer.order(byteOrder);
            byte[] lengthBytes = buffer.putInt(length).array();
            // The char count is only the initial capacity; the stream grows as needed.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(length);
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(str.getBytes("UTF-8"));
            // Closing the gzip stream writes its trailer, so it must happen before toByteArray or
            // the output would lack it.
            gzipOutputStream.close();
            byteArrayOutputStream.close();
            byte[] compressedBytes = byteArrayOutputStream.toByteArray();
            byte[] resultBytes = new byte[compressedBytes.length + 4];
            System.arraycopy(lengthBytes, 0, resultBytes, 0, 4);
            // A second copy of the same bytes as compressedBytes, so the length used to size
            // resultBytes matches what is copied.
            byte[] compressedData = byteArrayOutputStream.toByteArray();
            System.arraycopy(compressedData, 0, resultBytes, 4, compressedData.length);
            // URL_SAFE without NO_WRAP uses - and _ in place of + and /, and still inserts line
            // breaks into long output.
            String resultString = Base64.encodeToString(resultBytes, Base64.URL_SAFE);
            return resultString;
        } catch (Exception e) {
            // A null argument fails at str.length() and also ends here as an empty string.
            return "";
        }
    }

    public static String compressToBase64(String content) {
        // Blank input returns an empty string without compressing, so whitespace-only content is
        // not kept.
        if (isBlank(content)) {
            return "";
        }
        String base64Encoded = "";

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes("utf-8"));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            GZIPOutputStream gzout = new GZIPOutputStream(baos);
            byte[] buf = new byte[1024];
            int num;
            // Copies in 1024-byte chunks until read returns -1 at the end of the input.
            while ((num = bais.read(buf, 0, buf.length)) != -1) {
                gzout.write(buf, 0, num);
            }

            gzout.flush();
            // close must come before toByteArray so the gzip trailer is included.
            gzout.close();

            byte[] compressedData = baos.toByteArray();

            baos.flush();
            baos.close();
            bais.close();
            // NO_WRAP gives a single line in the standard alphabet, unlike compressWithLength, and
            // this result carries no length prefix.
            base64Encoded = new String(Base64.encode(compressedData, Base64.NO_WRAP));
        } catch (Exception exception) {
            base64Encoded = "";
        }

        return base64Encoded;
    }
}
