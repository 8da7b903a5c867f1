// Stand-in for the app framework's file helper in com.bytedance.android.util: the size of a directory tree.
package com.bytedance.android.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Bytes of all files under path (0 when it does not exist). */
    public static long getDirectorySize(String path) {
        return path == null ? 0 : size(new File(path));
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        File[] children = file.listFiles();
        long total = 0;
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
