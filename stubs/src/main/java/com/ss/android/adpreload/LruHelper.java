// Stand-in for the ad preload SDK's disk LRU helper (com.ss.android.adpreload, not in the first commit).
package com.ss.android.adpreload;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Files under the app's cache dir, one directory per cache; a directory past its size limit drops
 * its least recently used files (by modification time; reads touch the file).
 */
final class LruHelper {

    private static volatile LruHelper sInstance;

    private final File root;
    private final Map<String, Long> maxSizes = new HashMap<>();

    private LruHelper(Context context) {
        root = new File(context.getCacheDir(), "ad_preload");
    }

    static LruHelper getIns(Context context) {
        if (sInstance == null) {
            synchronized (LruHelper.class) {
                if (sInstance == null) {
                    sInstance = new LruHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    synchronized void initDiskCacheMaxSize(String dir, long maxSize) {
        maxSizes.put(dir, maxSize);
    }

    File getCacheDirectory(String dir) {
        File d = new File(root, dir == null ? "" : dir);
        if (!d.exists() && !d.mkdirs()) {
            return null;
        }
        return d;
    }

    /** The entry's path, or "" when there is none and mustExist is set. */
    String getCacheFilePath(String dir, String key, boolean mustExist) {
        File d = getCacheDirectory(dir);
        if (d == null) {
            return "";
        }
        File f = new File(d, key);
        return mustExist && !f.isFile() ? "" : f.getAbsolutePath();
    }

    boolean containsKey(String dir, String key) {
        return getCacheFilePath(dir, key, true).length() > 0;
    }

    InputStream readCache(String dir, String key) throws IOException {
        String path = getCacheFilePath(dir, key, true);
        if (path.isEmpty()) {
            return null;
        }
        File f = new File(path);
        f.setLastModified(System.currentTimeMillis());
        return new FileInputStream(f);
    }

    void writeToCache(String dir, String key, byte[] data) throws IOException {
        writeToCache(dir, key, new ByteArrayInputStream(data == null ? new byte[0] : data));
    }

    void writeToCache(String dir, String key, InputStream in) throws IOException {
        File d = getCacheDirectory(dir);
        if (d == null) {
            throw new IOException("no cache directory " + dir);
        }
        File tmp = new File(d, key + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        File target = new File(d, key);
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot store " + key);
        }
        trim(dir, d);
    }

    void clearCache(String dir) {
        File d = getCacheDirectory(dir);
        File[] files = d == null ? null : d.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private synchronized void trim(String dir, File d) {
        Long max = maxSizes.get(dir);
        File[] files = d.listFiles();
        if (max == null || max <= 0 || files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > max; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
