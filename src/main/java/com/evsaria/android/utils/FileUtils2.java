/*
 * Small file helpers for deleting single files or whole trees, reading a text file into one string
 * and writing a string to a file. Errors are not thrown to callers: reads and writes log through
 * Logger and report failure through their return value. Both route their stream through
 * closeQuietly in a finally block, so the handle is released on every path. deleteRecursively
 * builds on deleteFile, and writeFile calls ensureDir to create missing parent directories before
 * opening the stream.
 */
package com.evsaria.android.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.utils.log.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class FileUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Accepts null, so finally blocks can pass a stream that was never opened; a close error is
     * logged and not rethrown.
     */
    private static void closeQuietly(Closeable closeable) {
        ChangeQuickRedirect changeQuickRedirect = FileUtils2.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[] { closeable}, null, changeQuickRedirect, true, 30826).isSupported) {
            return;
        }

        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                Logger.e("FileUtils", "close failed ， ignore =" + e.getMessage());
            }
        }
    }

    /**
     * 删除单个文件
     */
    public static boolean deleteFile(File file) {
        ChangeQuickRedirect changeQuickRedirect = FileUtils2.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { file}, null, changeQuickRedirect, true, 30828);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // A path that does not exist returns false, so deleting an already-missing file counts as
        // a failure. File.delete also fails on a directory that still has entries.
        return file.exists() && file.delete();
    }

    /**
     * 确保目录存在
     */
    private static boolean ensureDir(String dir) {
        ChangeQuickRedirect changeQuickRedirect = FileUtils2.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { dir}, null, changeQuickRedirect, true, 30821);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        File file = new File(dir);
        // An existing path returns true even if it is a plain file rather than a directory; mkdirs
        // creates every missing ancestor.
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * @param parent 是否递归删除目录
     * @param file 目标文件
     * @return 执行删除结果
     */
    public static boolean deleteRecursively(@NonNull File file, boolean parent) {
        ChangeQuickRedirect changeQuickRedirect = FileUtils2.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { file, new Byte(parent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 30823);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // With parent false, or when the path is a regular file, only a single delete is
        // attempted, so a non-empty directory is left in place and false is returned. When parent
        // is true, a path that is neither a file nor a directory, such as one that does not exist,
        // counts as success.
        if (parent && !file.isFile()) {
            if (file.isDirectory()) {
                boolean success = true;
                File files[] = file.listFiles();
                // listFiles returns null when the directory cannot be read; the loop guard then
                // skips the children, and only the directory delete below is tried.
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].isFile()) {
                        // success is combined with &= rather than returning early, so one failed
                        // child does not stop the rest from being deleted; the overall result is
                        // false if any delete failed.
                        success &= deleteFile(files[i]);
                    } else {
                        success &= deleteRecursively(files[i], true);
                    }
                }
                // The directory itself is deleted last, after its children, because File.delete
                // needs it empty.
                success &= deleteFile(file);
                return success;
            }
            return true;
        }
        return deleteFile(file);
    }

    /**
     * 读取文件内容
     */
    public static String readFile(String filePath, String separator) {
        ChangeQuickRedirect changeQuickRedirect = FileUtils2.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { filePath, separator}, null, changeQuickRedirect, true, 30824);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        // An empty or null path returns null, while a read failure returns an empty or partial
        // string, so callers can tell the two cases apart.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                // readLine strips line terminators, and the separator is appended after every line
                // including the last: lines a and b with separator "\n" give "a\nb\n". A null
                // separator joins the lines with nothing between them.
                if (separator != null) {
                    stringBuilder.append(separator);
                }
            }
        } catch (Exception e) {
            // The exception is logged, and any lines read before it are still returned.
            Logger.e("FileUtils", "path = " + file.getAbsolutePath() + ", e = " + e.getMessage());
        } finally {
            closeQuietly(reader);
        }
        return stringBuilder.toString();
    }

    /**
     * 写入文件
     */
    public static Boolean writeFile(@NonNull File file, @NonNull String value, boolean clear) {
        ChangeQuickRedirect changeQuickRedirect = FileUtils2.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { file, value, new Byte(clear ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 30827);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        // An empty value writes nothing and returns false; the file is neither created nor
        // truncated.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // The result of ensureDir is ignored; if the directory could not be made, the
            // FileOutputStream constructor throws and the catch below returns false. A file with
            // no parent passes null here, and the resulting exception is handled the same way.
            ensureDir(file.getParent());
            // clear is passed as FileOutputStream's append flag: true adds to the end of existing
            // content, and false truncates the file first.
            fileOutputStream = new FileOutputStream(file, clear);
            // getBytes encodes with the platform default charset.
            fileOutputStream.write(value.getBytes());
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            Logger.e("FileUtils", "path = " + file.getAbsolutePath() + ", e = " + e.getMessage());
        } finally {
            closeQuietly(fileOutputStream);
        }
        return false;
    }
}
