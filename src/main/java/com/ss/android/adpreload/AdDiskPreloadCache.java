/*
 * Wraps a disk LRU store, reached through LruHelper, for one cache directory. Every entry is
 * addressed by a key that DigestUtils.md5Hex derives from the caller's site id, so reads, writes,
 * lookups and file access for the same id reach the same entry. The constructor registers the
 * directory's size limit with LruHelper before any other call. getCacheSize measures the directory
 * itself by walking its files.
 */
package com.ss.android.adpreload;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class AdDiskPreloadCache {

    private String mCacheDir;
    private Context mContext;

    private LruHelper mLruHelper;

    private AdDiskPreloadCache(Context context, String dir, long cacheSize){
        this.mContext = context;
        this.mCacheDir = dir;
        // 初始化缓存在磁盘中的大小
        this.mLruHelper = LruHelper.getIns(mContext);
        mLruHelper.initDiskCacheMaxSize(mCacheDir, cacheSize);
    }

    public static AdDiskPreloadCache create(Context context, String dir, long cacheSize){
        AdDiskPreloadCache cache = new AdDiskPreloadCache(context, dir, cacheSize);
        return cache;
    }

    public void clearCache(){
        mLruHelper.clearCache(mCacheDir);
    }


    /**
     * Returns null when the read throws IOException; the stack trace is printed instead of being
     * passed on.
     */
    public InputStream readCache(String siteId){
        InputStream is = null;
        try{
            String key = DigestUtils.md5Hex(siteId);
            is = mLruHelper.readCache(mCacheDir, key);
        }catch (IOException e){
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Unlike the byte-array overload, this one lets IOException reach the caller. It logs the
     * elapsed milliseconds of the write through AdPreloadManager.log.
     */
    void writeCache(String siteId, InputStream is) throws IOException {
        String key = DigestUtils.md5Hex(siteId);
        long start = System.currentTimeMillis();
        mLruHelper.writeToCache(mCacheDir,key,is);
        AdPreloadManager.log("preload url write, url:" + siteId + ", time:" + (System.currentTimeMillis() - start));
    }

    public void writeCache(String url, byte[] stream){
        try {
            String key = DigestUtils.md5Hex(url);
            mLruHelper.writeToCache(mCacheDir,key,stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean contains(String siteId){
        String key = DigestUtils.md5Hex(siteId);
        return mLruHelper.containsKey(mCacheDir,key);
    }

    public File getCacheFile(String siteId) {
        String key = DigestUtils.md5Hex(siteId);
        String path = mLruHelper.getCacheFilePath(mCacheDir,key,true);
        // TextUtils.isEmpty covers both a null and an empty path, and either one yields null
        // instead of a File.
        if(TextUtils.isEmpty(path)) return null;
        return new File(path);
    }

    public long getCacheSize(){
        File cacheDirectory = mLruHelper.getCacheDirectory(mCacheDir);
        if(cacheDirectory==null)
            return 0L;
        return dirSize(cacheDirectory);
    }

    /**
     * Sums file lengths recursively: a.bin of 100 bytes plus a subfolder holding b.bin of 50 bytes
     * gives 150. A null listFiles result counts as 0.
     */
    private static long dirSize(File dir){
        File[] files = dir.listFiles();
        if(files == null) return 0L;
        long size = 0L;
        for(File f : files){
            size += f.isDirectory() ? dirSize(f) : f.length();
        }
        return size;
    }
}
