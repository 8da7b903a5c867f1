/*
 * Computes the app's cache directory paths once per process and keeps them in static fields that
 * every instance shares. The first constructor call triggers initDirs, which builds external paths
 * under external storage's Android/data/<package>/cache/ and an internal hashed-images path from
 * FileUtils. initDirs then creates the external directories only while external storage is
 * mounted, and creates the internal one regardless. Instances themselves carry only a capacity, a
 * fixed type and the application context, while getTmpImagesDir and getCacheSize read the shared
 * paths.
 */
package com.evsaria.android.cache;

import android.content.Context;
import android.os.Environment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;

public class FileCache {
    /**
     * Fallback capacity, used when a constructor receives zero or a negative value.
     */
    private static final int DEFALUT_CAPACITY = 5;
    /**
     * Hook field checked by PatchProxy.proxy at the top of each method; when the proxy reports a
     * call as supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String appDirName = "joke_essay";
    protected static volatile boolean ready = false;
    protected static String packageName;

    protected static String rootDirPath; //根目录
    protected static String cacheDirPath; //缓存目录
    protected static String hashedImagesDirPath;
    protected static String tmpImagesDirPath;
    private static String avatarDirPath; //头像数据
    protected static String internalCacheDirPath; //内部缓存
    protected static String internalHashedImagesDirPath;
    /**
     * Becomes true only after a non-empty package name is read, so an attempt that stops early
     * leaves it false and a later call retries.
     */
    protected static boolean dirsInitialized = false;

    protected final int type;
    protected final int capacity;
    protected final Context context;

    public FileCache(Context context) {
        this(context, DEFALUT_CAPACITY);
    }

    /**
     * Non-positive capacities fall back to the default, e.g. capacity 0 or -3 gives 5, while 10
     * stays 10.
     */
    public FileCache(Context context, int capacity) {
        if (capacity > 0) {
            this.capacity = capacity;
        } else {
            this.capacity = DEFALUT_CAPACITY;
        }

        this.type = 1;
        // Keeps the process-wide application context rather than the caller's context, so the
        // instance does not hold on to a shorter-lived component.
        this.context = context.getApplicationContext();
        // Unsynchronized fast path; initDirs is synchronized on the class and checks the flag
        // again, so concurrent first constructions initialize only once.
        if(!dirsInitialized){
            FileCache.initDirs(context);
        }
    }

    public static synchronized void initDirs(Context context){
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12245).isSupported) {
            return;
        }

        if(dirsInitialized){
            return;
        }
        packageName = context.getPackageName();
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        // Set before any directory is created, so later calls return early even if creating the
        // directories below fails.
        dirsInitialized = true;
        // Ends in a slash so the subdirectory names below append directly, e.g. ".../cache/" +
        // "hashedimages/".
        cacheDirPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName + "/cache/";

        // Any failure here leaves the internal path null, which makes the internal images path
        // null and skips its directory creation.
        try {
            internalCacheDirPath = FileUtils.getCacheDirPath(context);
        } catch (Exception e) {
            internalCacheDirPath = null;
        }

        if (!StringUtils.isEmpty(internalCacheDirPath)) {
            internalHashedImagesDirPath = internalCacheDirPath + "/hashedimages/";
        } else {
            internalHashedImagesDirPath = null;
        }

        hashedImagesDirPath = cacheDirPath + "hashedimages/";
        tmpImagesDirPath = cacheDirPath + "tmpimages/";
        avatarDirPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.ss.spipe/cache/avatar";
        rootDirPath = Environment.getExternalStorageDirectory().getPath() + "/" + appDirName;

        // Paths are assigned even when storage is unmounted; only the directory creation depends
        // on the mount state, and mkdirs results are ignored.
        if (isSdCardMounted()) {

            File cacheDirFile = new File(cacheDirPath);
            if(!cacheDirFile.exists()){
                cacheDirFile.mkdirs();
            }
            File hashedImagesDir = new File(hashedImagesDirPath);
            if (!hashedImagesDir.exists()) {
                hashedImagesDir.mkdirs();
            }

            File tmpImagesDir = new File(tmpImagesDirPath);
            if (!tmpImagesDir.exists()) {
                tmpImagesDir.mkdirs();
            }
        }

        // Internal storage is created independently of the external mount state, and any exception
        // is swallowed so construction continues.
        try {
            if(!StringUtils.isEmpty(internalHashedImagesDirPath)){
                File internalHashedImagesDir = new File(internalHashedImagesDirPath);
                if (!internalHashedImagesDir.exists()) {
                    internalHashedImagesDir.mkdirs();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * True only when the state string equals MEDIA_MOUNTED; an exception yields false, and its
     * stack trace is printed only in debug builds.
     */
    public static boolean isSdCardMounted() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12244);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        try {
            return Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        } catch (Exception ex) {
            if (Logger.debug()) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the shared static path, which is null until initDirs has completed once.
     */
    public String getTmpImagesDir(){
        return tmpImagesDirPath;
    }

    /**
     * If cacheDirPath is still null, new File throws and the catch returns 0; any other Throwable
     * while measuring also gives 0, since size is added to only once.
     */
    public long getCacheSize(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12242);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        long size=0;
        try{
            final File dir = new File(cacheDirPath);
            size += FileUtils.getDirectorySize(dir, false);
        } catch(Throwable e){

        }

        return size;
    }
}
