/*
 * Encrypts and decrypts strings with an AES key that a password-based key factory derives from a
 * caller-supplied seed, and exchanges the results as uppercase hex. encrypt gets the key spec and
 * its 16-byte salt from createKeySpec, writes the salt in front of the ciphertext and hex-encodes
 * both. decrypt parses the hex, reads the first 16 bytes back as the salt and rebuilds the key
 * from the same seed. Both directions use the IV from getIv, and any failure in either returns
 * null rather than throwing.
 */
package com.alipay.sdk.crypto;

import com.alipay.sdk.util.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    /**
     * Public and mutable; extractKey reads whatever value this holds at the moment it is called.
     */
    public static String keySource = "";

    // Takes every fourth character of keySource
    public static String extractKey() {
        String extractedKey = new String();
        int length = keySource.length();
        // The bound length - 1 skips a character that would fall on the last index: for a
        // 9-character source the loop takes indexes 0 and 4 only, since 8 < 8 fails, so it yields
        // 2 characters; a source of 0 or 1 characters yields an empty result.
        for (int i = 0; i < length - 1; i += 4) {
            String s = String.valueOf(keySource.charAt(i));
            extractedKey += s;
        }
        return extractedKey;
    }

    public static String encrypt(String seed, String clear) {
        try {
            // Besides the password, this spec carries the salt that is written ahead of the
            // ciphertext below, so decrypt can rebuild the same key.
            PBEKeySpec keySpec = createKeySpec(seed);
            byte[] clearBytes = clear.getBytes();

            byte[] ivBytes;
            ivBytes = getIv();

            SecretKeyFactory skf = SecretKeyFactory.getInstance("");
            byte[] keyBytes = skf.generateSecret(keySpec).getEncoded();
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("");
            // Mode 1 is Cipher.ENCRYPT_MODE; the IV comes from getIv, the same call decrypt makes,
            // so the two sides agree.
            cipher.init(1, skeySpec, new IvParameterSpec(ivBytes));
            byte[] salt = keySpec.getSalt();

            // Output is the salt followed by the ciphertext
            ByteBuffer buf = ByteBuffer.allocate(salt.length + cipher.getOutputSize(clearBytes.length));
            buf.put(salt);
            ByteBuffer input = ByteBuffer.wrap(clearBytes);
            cipher.doFinal(input, buf);
            // array() returns the whole backing array, sized as salt plus getOutputSize, so the
            // hex string starts with the 16 salt bytes.
            byte[] output = buf.array();
            String hexString = toHex(output);
            return hexString;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0x0f after the shift removes sign extension, so a negative byte such as
            // -1 (0xFF) still gives "F" then "F"; each byte always produces two uppercase digits.
            buf.append("0123456789ABCDEF".charAt((bytes[i] >> 4) & 0x0f));
            buf.append("0123456789ABCDEF".charAt(bytes[i] & 0x0f));
        }
        return buf.toString();
    }

    /**
     * Passes a new 16-byte array to a method found by reflection on a class whose name comes from
     * Codec.decode, then uses that array as the salt, with 10 iterations and a 128-bit key length;
     * reflection failures propagate, and encrypt and decrypt turn them into null.
     */
    public static PBEKeySpec createKeySpec(String url) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        String className = new String(Codec.decode(""));
        Class clazz = Class.forName(className);
        Object utf8 = clazz.newInstance();
        byte[] bArray = new byte[16];
        String methodName = new String("");
        Method method = clazz.getMethod(methodName, bArray.getClass());
        method.setAccessible(true);
        method.invoke(utf8, bArray);
        char[] cArray = url.toCharArray();
        PBEKeySpec keySpec = new PBEKeySpec(cArray, bArray, 10, 128);
        return keySpec;
    }

    public static String decrypt(String seed, String encrypted) {
        try {
            PBEKeySpec keySpec = createKeySpec(seed);
            // Only the password is kept from this spec; its salt is replaced below by the one
            // stored in the input.
            char[] password = keySpec.getPassword();

            // Two hex digits per byte in either case, so "0aFF" gives {10, -1}; an odd trailing
            // digit is ignored, and a non-hex pair throws, which ends as null.
            int len = encrypted.length() / 2;
            byte[] encryptedBytes = new byte[len];
            for (int i = 0; i < len; i++) {
                String substr = encrypted.substring(i * 2, i * 2 + 2);
                int intVal = Integer.valueOf(substr, 16).intValue();
                encryptedBytes[i] = (byte) intVal;
            }

            byte[] decrypted = null;
            byte[] ivBytes = getIv();

            // The first 16 bytes are the salt
            if (encryptedBytes.length > 16) {
                // The salt is bytes 0 to 15; the iteration count and key length must match
                // createKeySpec (10 and 128), or the derived key differs from the one used to
                // encrypt.
                PBEKeySpec saltedSpec = new PBEKeySpec(password, Arrays.copyOf(encryptedBytes, 16), 10, 128);
                SecretKeyFactory skf = SecretKeyFactory.getInstance("");
                byte[] keyBytes = skf.generateSecret(saltedSpec).getEncoded();
                SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("");
                // Mode 2 is Cipher.DECRYPT_MODE; the ciphertext starts at offset 16, just after
                // the salt.
                cipher.init(2, skeySpec, new IvParameterSpec(ivBytes));
                int length = encryptedBytes.length;
                decrypted = cipher.doFinal(encryptedBytes, 16, length - 16);
            }

            String clearText;
            if (decrypted != null) {
                clearText = new String(decrypted);
            } else {
                // Input of 16 bytes or fewer leaves decrypted null and is reported here as a
                // failure.
                throw new Exception();
            }
            // Plaintext that contains control bytes is also reported as a failure and returns
            // null.
            if (!StringUtils2.isPrintableAscii(clearText)) {
                throw new Exception();
            }
            return clearText;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the IV by taking the characters at even indexes 0 to 46 of ivKey, 24 characters in
     * all, and decoding them with Codec.decode; a key string shorter than 47 characters makes
     * charAt throw, and the catch prints the trace and returns null.
     */
    public static byte[] getIv() {
        try {
            String ivKey = "";
            StringBuilder ivKeyBuilder = new StringBuilder();

            for (int i = 0; i < 48; i += 2) {
                String charStr = String.valueOf(ivKey.charAt(i));
                ivKeyBuilder.append(charStr);
            }
            String finalIvKey = ivKeyBuilder.toString();
            byte[] keyBytes = Codec.decode(finalIvKey);
            return keyBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
