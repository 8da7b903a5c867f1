/*
 * Static file helpers: read a stream or file fully, copy, write text, delete trees, sum sizes and
 * compute an MD5 hex string. Most report failure through return values (empty string, null, error
 * codes) instead of exceptions. writeTextFile and an MD5 read error are the exceptions to that.
 * Every method that opens streams itself closes them with closeQuietly in a finally block.
 */
package com.bytedance.awemeopen.infra.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedList;

public class FileUtils2 {

    /**
     * Any failure returns "", which callers cannot tell apart from an empty stream. The stream is
     * not closed here, so the caller still owns it.
     */
    public static String readStreamAsString(@NonNull InputStream inputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Returns 0 on success, 1 if a file cannot be opened and 2 for other I/O errors.
     * FileOutputStream truncates an existing target, and the source is deleted only after the
     * whole copy succeeds; a failed delete is ignored.
     */
    public static int copyFile(File sourceFile, File targetFile, boolean deleteSourceFile) {
        int code = 0;
        File parent = targetFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        FileInputStream ins = null;
        FileOutputStream outs = null;
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            ins = new FileInputStream(sourceFile);
            outs = new FileOutputStream(targetFile);
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = ins.read(buffer)) > 0) {
                outs.write(buffer, 0, len);
            }

            if (deleteSourceFile) {
                sourceFile.delete();
            }
        } catch (FileNotFoundException e) {
            code = 1;
        } catch (IOException e) {
            code = 2;
        } finally {
            closeQuietly(ins);
            closeQuietly(outs);
        }
        return code;
    }

    /**
     * Returns null for an empty path, a missing file or a read error, and never a partial array.
     */
    public static byte[] readFileBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = new FileInputStream(path);
            baos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = is.read(b)) != -1) {
                baos.write(b, 0, len);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(is);
            closeQuietly(baos);
        }
    }

    /**
     * File.delete fails on a non-empty directory, so children are removed depth-first before their
     * parent. If listFiles returns null, the directory delete is attempted directly.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * Returns false only for an empty path; I/O errors propagate to the caller. createNewFile does
     * not create missing parent directories. A null charset means the platform default encoding.
     */
    public static boolean writeTextFile(String path, String text, String charset) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(file);
        try {
            BufferedWriter bw = new BufferedWriter(charset == null
                    ? new OutputStreamWriter(fos) : new OutputStreamWriter(fos, charset));
            bw.write(text);
            bw.flush();
            bw.close();
        } finally {
            // Closing bw already closes fos; this covers the path where write or flush throws
            // before bw is closed.
            closeQuietly(fos);
        }
        return true;
    }

    public static String getFileMd5(File file) {
        return getFileMd5WithBufferSize(file, 8192);
    }

    /**
     * Returns null when MD5 is unavailable or the file cannot be opened, but a read error throws
     * RuntimeException.
     */
    public static String getFileMd5WithBufferSize(File file, int bufferSize) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }

        byte[] buffer = new byte[bufferSize];
        int len;
        try {
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            byte[] data = digest.digest();
            BigInteger bigInt = new BigInteger(1, data);
            String result = bigInt.toString(16);
            // BigInteger drops leading zeros, so a digest starting with byte 0x0a gives 31 hex
            // digits; padding to width 32 and turning spaces into '0' restores them.
            result = String.format("%32s", result);
            result = result.replace(' ', '0');
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process MD5", e);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Accepts null and swallows close failures, so cleanup in finally blocks never hides an
     * earlier result.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {

        }
    }

    /**
     * Walks directories with an explicit stack (pollLast) instead of recursion and adds only
     * non-directory lengths. Directories that cannot be listed add nothing, and a null or missing
     * file gives 0.
     */
    public static long getTotalSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }

        if (file.isDirectory()) {
            LinkedList<File> stack = new LinkedList<>();
            stack.add(file);
            while (stack.size() > 0) {
                File f = stack.pollLast();
                if (f == null) {
                    continue;
                }
                if (f.isDirectory()) {
                    File[] files = f.listFiles();
                    if (files != null) {
                        Collections.addAll(stack, files);
                    }
                } else {
                    size += f.length();
                }
            }
        } else {
            size += file.length();
        }
        return size;
    }

}
