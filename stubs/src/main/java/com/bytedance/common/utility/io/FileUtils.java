// Stand-in for the utility SDK's com.bytedance.common.utility.io.FileUtils: the file helpers the app calls.
package com.bytedance.common.utility.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
    public enum ImageType { JPG, PNG, GIF, UNKNOWN }

    private FileUtils() {
    }

    /** Deletes everything inside dir; the directory itself stays. */
    public static void clearDir(String dir) {
        if (dir == null) return;
        File[] children = new File(dir).listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteTree(child);
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteTree(c);
        }
        f.delete();
    }

    public static String getCacheDirPath(Context context) {
        File dir = context.getCacheDir();
        return dir == null ? null : dir.getPath();
    }

    /** Total bytes of the files under dir (sub-directories counted too unless onlyTop). */
    public static long getDirectorySize(File dir, boolean onlyTop) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] children = dir.listFiles();
        if (children == null) return 0;
        for (File c : children) {
            if (c.isFile()) size += c.length();
            else if (!onlyTop) size += getDirectorySize(c, false);
        }
        return size;
    }

    public static InputStream getInputStream(String path) {
        try {
            return path == null ? null : new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes input into dir/name (creating dir) and closes it; false when anything fails. */
    public static boolean saveInputStream(InputStream input, String dir, String name) {
        if (input == null || dir == null || name == null) return false;
        File d = new File(dir);
        if (!d.exists() && !d.mkdirs()) return false;
        try (InputStream in = input; FileOutputStream out = new FileOutputStream(new File(d, name))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String srcPath, String dir, String name) {
        return saveInputStream(getInputStream(srcPath), dir, name);
    }

    /** The image type from the file's first bytes. */
    public static ImageType getImageType(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < 4) return ImageType.UNKNOWN;
        } catch (IOException | NullPointerException e) {
            return ImageType.UNKNOWN;
        }
        if ((head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8) return ImageType.JPG;
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') return ImageType.PNG;
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') return ImageType.GIF;
        return ImageType.UNKNOWN;
    }
}
