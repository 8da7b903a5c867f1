/*
 * Manages an on-disk image cache keyed by strings: each image is a key.dat file under a
 * two-character subfolder of an external cache folder and, when one is available, an app-internal
 * folder. It also copies cached images into a public download folder. A single instance is created
 * lazily. A shared background looper thread runs the expiry sweep, which tryClearCache limits to
 * once a day through ImageCacheSettings and follows with a size recount by CacheSizeManager. The
 * save methods find a cached file (from this cache or from FrescoUtils), choose a suffix from its
 * content or URL, request the storage-write permission on Android M and newer, and copy the file,
 * reporting by toast, return code and MonitorReporter.
 */
package com.ss.android.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.article.common.settings.ImageCacheSettings;
import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.common.utility.io.FileUtils.ImageType;
import com.ss.android.article.base.image.mutiformat.AwebpImageManager;
import com.ss.android.article.base.image.mutiformat.Base64ImageManager;
import com.ss.android.article.base.image.mutiformat.HeifFormatManager;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.image.Image.UrlItem;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class BaseImageManager {

    private static final String TAG = "BaseImageManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BaseImageManager sInstance;
    /**
     * Application context, so holding it in the process-wide singleton does not keep the caller's
     * Activity alive.
     */
    final protected Context mContext;
    /**
     * External cache root, built as external storage + /Android/data/ + package + /cache/, with a
     * trailing slash so subfolder names can be appended directly.
     */
    protected final String mCacheDir;
    /**
     * Left null when ToolUtils.getCacheDirPath throws; the internal image folder is then disabled.
     */
    protected String mInternalCacheDir; // 内存卡中的Cache路径
    protected final String mPackageName;
    /**
     * Null when there is no internal cache folder; clearAllCache, clearCache and saveCacheToSdcard
     * skip the internal cache in that case, and the internal-path getters return null.
     */
    protected String mInternalImageDir; //内存卡中的图片放置路径
    protected final String mImageDir;
    protected final String mTmpDir;
    /**
     * Fixed external folder under another package's cache; only clearCache touches it, expiring
     * files directly inside it with no reserved names.
     */
    private final String mOldSpipeDir;

    /**
     * Looper of the update_local_image thread started in the static block; shared by every
     * instance and exposed through getUpdateImageLooper.
     */
    private static Looper mUpdateImageLooper;
    private static Handler mUpdateImageHandler;
    /**
     * Set once tryClearCache schedules a sweep; nothing in this class resets it, so after that
     * every later call returns at once, without even the size recount.
     */
    protected static volatile boolean mStarted;
    
    public static final int MAX_AVATAR_SIZE = 40 * 1024;//40K

    /**
     * Default retention for external images, used when the constructor gets a non-positive value.
     */
    protected final static int EXPIRE_DAYS = 5;
    protected final int mExpireDays;
    /**
     * Retention for the internal image folder; the constructor fixes it at 1 day, shorter than the
     * external default.
     */
    protected final int mInternalExpireDays;
    
    static {
        // The thread is started when the class loads and is never quit here, so the looper stays
        // available for the whole process.
        HandlerThread t = new HandlerThread("update_local_image");
        t.start();
        mUpdateImageLooper = t.getLooper();
        mUpdateImageHandler = new Handler(mUpdateImageLooper);
    }
    
    public static Looper getUpdateImageLooper(){
        return mUpdateImageLooper;
    }

    /**
     * Double-checked lazy init: only the first caller's context is used; later calls return the
     * same instance whatever context they pass.
     */
    public static BaseImageManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BaseImageManager.class) {
                if (sInstance == null)
                    sInstance = new BaseImageManager(context);
            }
        }

        return sInstance;
    }

    /**
     * True for both mounted and mounted-read-only storage, so it only says the card can be read;
     * isSdcardWritable is the check for writing.
     */
    public boolean isSdcardAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; any exception from the storage query is printed when
     * Logger.debug() is true and reported as not writable.
     */
    public static boolean isSdcardWritable() {
        boolean canWrite = false;
        try {
            canWrite = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            if (Logger.debug()) {
                e.printStackTrace();
            }
        }
        return canWrite;
    }

    /**
     * Read once by the constructor into mDownloadDir, so changing it after the singleton exists
     * has no effect on where images are saved.
     */
    public static String downloadDirName = "/news_article";

    @Deprecated
    private BaseImageManager(Context context) {
        this(context, EXPIRE_DAYS);
    }

    private BaseImageManager(Context context, int expireDvays) {
        // A non-positive value, such as 0 or -3, falls back to EXPIRE_DAYS, giving 5 days.
        if(expireDvays > 0){
            mExpireDays = expireDvays;
        }else{
            mExpireDays = EXPIRE_DAYS;
        }
        mInternalExpireDays = 1;
        mContext = context.getApplicationContext();
        mPackageName = context.getPackageName();
        mCacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + mPackageName + "/cache/";
        // Any exception while resolving the internal cache path leaves mInternalCacheDir null,
        // which disables the internal image folder below.
        try {
            mInternalCacheDir = ToolUtils.getCacheDirPath(context);
        } catch (Exception e) {
            mInternalCacheDir = null;
        }
        if(!StringUtils.isEmpty(mInternalCacheDir)){
            mInternalImageDir = mInternalCacheDir + "/hashedimages/";
        } else {
            mInternalImageDir = null;
        }

        mImageDir = mCacheDir + "hashedimages/";
        mTmpDir = mCacheDir + "tmpimages/";
        mOldSpipeDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.ss.spipe/cache/avatar";
        // Public download target, e.g. external storage + /news_article with the default
        // downloadDirName; it has no trailing slash, which the save methods handle when joining a
        // file name.
        mDownloadDir = Environment.getExternalStorageDirectory().getPath() + downloadDirName;
        // The external folders are created only when storage is mounted writable; this constructor
        // is the only place in the class that creates them.
        if (isSdcardWritable()) {
            File file = new File(mCacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(mImageDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(mTmpDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        // Errors while creating the internal folder are swallowed so construction still succeeds.
        try {
            if (!StringUtils.isEmpty(mInternalImageDir)) {
                File file = new File(mInternalImageDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } catch (Exception e) {
        }
    }

    public Bitmap getImage(String key, int maxWidth, int maxHeight) {
        return getImage(key, maxWidth, maxHeight, null);
    }

    /**
     * Looks in the external cache first and falls back to the internal path when no regular file
     * exists there; decoding and scaling to maxWidth by maxHeight are left to
     * BitmapUtils.getBitmapFromSD.
     */
    public Bitmap getImage(String key, int maxWidth, int maxHeight, Bitmap.Config bmpConfig) {
        String path = getImagePath(key);
        if (!(new File(path)).isFile()) {
            path = getInternalImagePath(key);
        }

        return BitmapUtils.getBitmapFromSD(path, maxWidth, maxHeight, bmpConfig);
    }

    /**
     * Reads only the external cache path; unlike getImage it has no internal fallback.
     */
    public InputStream getImageInputStream(String key) {
        return FileUtils.getInputStream(getImagePath(key));
    }

    /**
     * Checks only the external cache, so an image held only in the internal folder reports false.
     */
    public boolean isImageDownloaded(String key) {
        File file = new File(getImagePath(key));
        return file.exists();
    }

    /**
     * Picks the subfolder that spreads cache files: the first two characters of the key when both
     * are letters or digits, else "__". For example "ab12cd" maps to "ab", while "-x9", "a" or
     * null map to "__".
     */
    private String getHashedDir(String key) {
        if (key == null || key.length() < 2) {
            return "__";
        }

        String ret = key.substring(0, 2);

        // 图片服务器url取一部分，为了过滤掉可能不安全的字符
        char first = key.charAt(0);
        char second = key.charAt(1);

        if (Character.isLetterOrDigit(first) && Character.isLetterOrDigit(second)) {
            return ret;
        }

        return "__";
    }

    /**
     * Returns the subfolder without a trailing slash, e.g. mImageDir + "ab" for key "ab12".
     */
    public String getImageDir(String key) {
        StringBuilder sb = new StringBuilder(mImageDir).append(getHashedDir(key));
        return sb.toString();
    }

    /**
     * Only the file name, matching the last part of the path built by getImagePath.
     */
    public String getImageName(String key){
        return key + ".dat";
    }

    /**
     * Full external path for a key: for "ab12" it is mImageDir + "ab/ab12.dat". The key is
     * appended as-is, so any '/' in it adds folder levels.
     */
    public String getImagePath(String key) {
        StringBuilder sb = new StringBuilder(mImageDir).append(getHashedDir(key)).append("/").append(key).append(".dat");
        return sb.toString();
    }

    /**
     * Same layout as getImageDir but under the internal folder; null when there is no internal
     * folder.
     */
    public String getInternalImageDir(String key) {
        if (!StringUtils.isEmpty(mInternalImageDir)) {
            StringBuilder sb = new StringBuilder(mInternalImageDir).append(getHashedDir(key));
            return sb.toString();
        }
        return null;
    }

    /**
     * Null when there is no internal folder, otherwise mInternalImageDir + "ab/ab12.dat" for key
     * "ab12".
     */
    public String getInternalImagePath(String key) {
        if (StringUtils.isEmpty(mInternalImageDir)) {
            return null;
        }

        StringBuilder sb = new StringBuilder(mInternalImageDir).append(getHashedDir(key)).append("/").append(key)
                .append(".dat");
        return sb.toString();
    }

    private final String mDownloadDir;

    public String getDownloadDir() {
        return mDownloadDir;
    }

    /**
     * The URL string itself is passed to getImagePath as the cache key; the cached file is
     * streamed into mDownloadDir under fileName, and the result is whatever
     * FileUtils.saveInputStream returns.
     */
    public boolean downloadImage(String imageUrl, String fileName) {
        String path = getImagePath(imageUrl);

        InputStream input = FileUtils.getInputStream(path);
        return FileUtils.saveInputStream(input, mDownloadDir, fileName);
    }

    /**
     * Empties the internal folder first and then, only when storage is writable, the external one,
     * passing getReserves() to ToolUtils.clearDir each time; any exception silently stops the
     * remaining steps.
     */
    public void clearAllCache() {
        try {
            Set<String> reserves = getReserves();
            if (!StringUtils.isEmpty(mInternalImageDir)) {// clear internal cache
                ToolUtils.clearDir(mInternalImageDir, reserves);
            }

            if (!isSdcardWritable()) {
                return;// bail out
            }

            // clear external cache
            ToolUtils.clearDir(mImageDir, reserves);

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Names of files the sweeps must keep; this class returns null, which in checkDir means no
     * file is spared.
     */
    protected Set<String> getReserves() {
        return null;
    }

    /**
     * Runs on the update thread from tryClearCache. The temp folder is handed to
     * ToolUtils.clearDir, with errors only logged. Expiry then runs in order over the external
     * hashed subfolders, the files directly in mOldSpipeDir, and finally the internal hashed
     * subfolders with their own retention.
     */
    protected void clearCache(int mExpiredays ,int mInternalExpiredays) {
        try {
            ToolUtils.clearDir(mTmpDir);
        } catch (Exception e1) {
            Logger.w(TAG, "clear tmpimages exception: " + e1);
        }

        // Read once and shared by the external and internal passes.
        Set<String> reserves = getReserves();

        // clear old picture files
        processSubDirs(mExpiredays, new File(mImageDir), reserves);

        // clear old spipe dir
        checkDir(mExpiredays, new File(mOldSpipeDir), null);

        // clear internal cache
        if (!StringUtils.isEmpty(mInternalImageDir)) { // 内存卡中的Cache路径
            processSubDirs(mInternalExpiredays, new File(mInternalImageDir), reserves);
        }
    }

    /**
     * Looks only one level down: each subfolder (the two-character buckets) is handed to checkDir,
     * while files lying directly in dir are not examined.
     */
    private void processSubDirs(int mExpireDays, File dir, Set<String> reserves) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File files[] = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    checkDir(mExpireDays,file, reserves);
                }
            }
        }
    }

    /**
     * Deletes regular files directly in dir, not in nested folders, whose last-modified time is
     * more than mExpireDays days ago, skipping names in reserves. A failure on one file does not
     * stop the loop.
     */
    private void checkDir(int mExpireDays, File dir, Set<String> reserves) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File files[] = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        long now = System.currentTimeMillis();
        // The 1000L makes the last step long: for 5 days, 5 * 24 * 3600 = 432000 as int, then *
        // 1000L = 432,000,000 ms.
        long expire = mExpireDays * 24 * 3600 * 1000L;
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }

            String name = file.getName();
            if (reserves != null && reserves.contains(name)) {
                continue;
            }

            try {
                // Strictly older than the window, so a file exactly at the limit is kept.
                // File.lastModified returns 0 when the time is unavailable, which makes the
                // difference huge, so such a file is deleted.
                if (now - file.lastModified() > expire) {
                    file.delete();
                }
            } catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * The last sweep time comes from ImageCacheSettings. Within a day of it only a cache size
     * recount is requested. Otherwise the new time is stored, the sweep is posted to the update
     * thread, and the recount follows the sweep.
     */
    public void tryClearCache() {
        if (mStarted) {
            return;
        }

        long lastClearTime = ImageCacheSettings.getInstance().getLastClearTime();
        long now = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits an int. A clock set back makes the
        // difference negative, which also counts as inside the window.
        if (now - lastClearTime < 24 * 60 * 60 * 1000) {
            try {
                CacheSizeManager.instance().requestCalcCacheSize(this);
            } catch (Exception e) {
                // ignore
            }
            return;
        }

        // Stored before the sweep runs, so a sweep that throws or is cut short by process death is
        // not repeated until the next day's window.
        ImageCacheSettings.getInstance().setLastClearTime(now);

        // Set before posting so a later call returns at the check above instead of queuing another
        // sweep.
        mStarted = true;
        mUpdateImageHandler.post(new Runnable() {

            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                Logger.i(TAG, "start clearing cache");

                long time = System.currentTimeMillis();
                try {
                    // Waits 10 seconds on the update thread before deleting anything; time is
                    // taken again afterwards so the logged duration covers only the sweep.
                    Thread.sleep(10000);
                    time = System.currentTimeMillis();

                    // Uses the instance retention values: mExpireDays for external files and
                    // mInternalExpireDays (1 day) for internal ones.
                    clearCache(mExpireDays,mInternalExpireDays);
                } catch (Exception e) {
                    Logger.w(TAG, "clear cache exception " + e);
                }

                Logger.i(TAG, "finish clearing cache, time: " + (System.currentTimeMillis() - time) + " ms");

                try {
                    // The recount is requested even when the sweep threw, because that exception
                    // is caught above.
                    CacheSizeManager.instance().requestCalcCacheSize(BaseImageManager.this);
                } catch (Exception e2) {
                    // ignore
                }
            }

        });
    }

    /**
     * Single-source form: no second key or URL, so only imageKey is looked up.
     */
    public void saveCacheToSdcard(Context context,  String imageKey, String imageUrl) {
        saveCacheToSdcard(context, imageKey, imageUrl, null, null);
    }

    /**
     * Walks the candidate URLs in order; the save name for each is the MD5 hex of its URL, so the
     * same URL always saves under the same name. Null items and empty URLs are skipped, and a null
     * or empty list does nothing. showResult is true only for the last list entry, so the
     * not-cached toast appears only when that final entry also misses.
     */
    public void saveFrescoCacheToSdcard(Context context, List<UrlItem> urlItems) {
        if (urlItems == null || urlItems.size() <= 0) {
            return;
        }
        for (int i = 0; i < urlItems.size(); i++) {
            UrlItem item = urlItems.get(i);
            if (item == null || TextUtils.isEmpty(item.url)) {
                continue;
            }
            String key = DigestUtils.md5Hex(item.url);
            //保存成功、失败或等待授权时，中断操作；仅在没有缓存时尝试下一张
            if (saveFrescoCacheToSdcard(context, key, item.url, i == (urlItems.size() - 1)) <= 0) {
                break;
            }

            //如果html中的图片和缓存下来的key是同一图片，那么只尝试保存同一图片
            if (ImageUtils.isEquivalentHostTTImgUrl(item.url)) {
                break;
            }
        }
    }

    /**
     * Shows result toasts; the int result is dropped.
     */
    public void saveFrescoCacheToSdcard(Context context, String imageKey, String imageUrl) {
        saveFrescoCacheToSdcard(context, imageKey, imageUrl, true);
    }

    /**
     * Same as the five-argument form with success toasts enabled.
     */
    public int saveFrescoCacheToSdcard(Context context, String imageKey, String imageUrl, boolean showResult) {
        return saveFrescoCacheToSdcard(context, imageKey, imageUrl, showResult, true);
    }

    /**
     * Reports an image_save_error event through MonitorReporter with the given status. This class
     * sends 1 when no cached file exists and -1 when a copy fails. A null file is recorded as the
     * text "null" with file_exist false, and a JSONException drops the report.
     */
    public void sendMonitorLog(String imageKey, String imageUrl, File imageFile, boolean showResult, boolean checkResult, int status) {
        JSONObject extensionJson = new JSONObject();
        try {
            extensionJson.put("key", imageKey);
            extensionJson.put("url", imageUrl);
            extensionJson.put("file", imageFile == null ? "null" : imageFile.getAbsolutePath());
            extensionJson.put("file_exist", imageFile == null ? false : imageFile.exists());
            extensionJson.put("is_show_toast", showResult);
            extensionJson.put("is_check_ok", checkResult);
            MonitorReporter.report("image_save_error", status, extensionJson);
        } catch (JSONException e) {
            //do nothing
        }
    }

    /**
     * Looks up the file FrescoUtils has on disk for the URL and routes it by format: files
     * isAwebpImage accepts go to AwebpImageManager, HEIF files go to HeifFormatManager, and others
     * are copied as-is. Codes from the plain path are 0 for saved or already present, -1 for a
     * failed copy or a pending permission, and 1 for no cached file. With no cached file, URLs
     * that isBase64ImageUrl accepts go to Base64ImageManager before the not-cached toast.
     */
    public int saveFrescoCacheToSdcard(final Context context, String imageKey, String imageUrl, boolean showResult, final boolean showSuccessToast) {
        Uri uri = Uri.parse(imageUrl);
        final File frescoFile = FrescoUtils.getCachedImageOnDisk(uri);

        // normal photo
        if (frescoFile != null && frescoFile.exists()) {
            if (AwebpImageManager.isAwebpImage(frescoFile)) {
                return AwebpImageManager.getInstance().saveAwebpToGif(context, imageKey, imageUrl, frescoFile, showResult, showSuccessToast);
            }//if is awebp image

            if (HeifFormatManager.isHeifFormat(frescoFile)) {
                return HeifFormatManager.getInstance().saveHeifToSdcard(context, imageKey, imageUrl, frescoFile, showResult, showSuccessToast);
            }//if is heif image

            // On M and newer the copy waits for the WRITE_EXTERNAL_STORAGE grant and runs on a new
            // ThreadPlus thread, so -1 is returned at once, before any result. A context that is
            // not an Activity gets no permission request and no save, and also gets -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context instanceof Activity) {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context,
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {

                                    // Checked inside the grant callback because storage state can
                                    // change between the request and the grant.
                                    if (!isSdcardWritable()) {
                                        UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
                                                R.string.toast_download_sdcard_unavail);
                                        return;
                                    }
                                    Runnable task = new Runnable() {

                                        @Override
                                        public void run() {
                                            saveFileToSdCard(context, frescoFile, imageKey, imageUrl, true, showResult, showSuccessToast);
                                        }
                                    };
                                    new ThreadPlus(task, "savePic", true).start();
                                }

                                // A denial ends the attempt with no toast and no monitor log.
                                @Override
                                public void onDenied(String permission) {
                                }
                            });
                }
                return -1;
            } else {
                // Before M there is no runtime request: the copy runs on the calling thread and
                // its result is returned, with the success toast forced on regardless of
                // showSuccessToast.
                return saveFileToSdCard(context, frescoFile, imageKey, imageUrl, true, showResult, true);
            }

        } else {
            if (Base64ImageManager.isBase64ImageUrl(imageUrl)) {
                return Base64ImageManager.getInstance().saveBase64ToSdcard(context, imageKey, imageUrl, showResult, showSuccessToast);
            }
            if (showResult) {
                UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
                        R.string.toast_download_not_cached);
            }

            // Status 1 marks the not-cached case in the monitor log; checkResult false records
            // that no copy was tried.
            sendMonitorLog(imageKey, imageUrl, frescoFile, showResult, false, 1);
        }
        // Reached only from the not-cached branch; this 1 tells the list version to try the next
        // URL.
        return 1;
    }

    /**
     * Copies frescoFile to mDownloadDir as imageKey plus the suffix from getSuffix; e.g. key
     * "a1b2" with PNG content gives "a1b2.png". A failed copy always shows the failure toast, logs
     * status -1 only when reportCheckException is set, and returns -1. A successful copy passes
     * the new path to ToolUtils.addImageMedia.
     */
    public int saveFileToSdCard(final Context context, File frescoFile, String imageKey, String imageUrl, boolean reportCheckException, boolean showResult, boolean showSuccessToast) {
        String fileName = imageKey + getSuffix(frescoFile.getAbsolutePath(), imageUrl);
        String downloadDir = getDownloadDir();
        String dstPath;
        // A separator is added only when the folder lacks one, so both forms give the same path,
        // e.g. /news_article/a1b2.png under external storage.
        if (downloadDir.endsWith("/")) {
            dstPath = downloadDir + fileName;
        } else {
            dstPath = downloadDir + "/" + fileName;
        }

        // check whether exist
        File file = new File(dstPath);
        // An existing file of equal length counts as already saved and returns 0 without copying;
        // content is not compared.
        if (file.isFile() && frescoFile.length() == file.length()) {// exist
            if (showSuccessToast) {
                UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage, R.string.toast_download_successful);
            }
            return 0;
        }

        if (!FileUtils.copyFile(frescoFile.getAbsolutePath(), downloadDir, file.getName())) {
            UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_failed);
            if (reportCheckException) {
                sendMonitorLog(imageKey, imageUrl, frescoFile, showResult, true, -1);
            }
            return -1;
        } else {
            ToolUtils.addImageMedia(context, dstPath);
        }

        if (showSuccessToast) {
            UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage, R.string.toast_download_successful);
        }
        return 0;
    }

    /**
     * Saves an already located file under its own name with no URL, so getSuffix decides from
     * content alone and otherwise gives ".jpg". Returns 1 when the file is missing, -1 on M and
     * newer (the copy, if granted, runs inside the permission callback), and 0 before M whatever
     * the copy result.
     */
    public int saveFileToSdcard(final Context context, File frescoFile, boolean showResult) {
        if (frescoFile == null || !frescoFile.exists()) {
            if (showResult) {
                UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_not_cached);
            }
            return 1;
        } else {

            // normal image
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context instanceof Activity) {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context,
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    if (!isSdcardWritable()) {
                                        UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
                                                R.string.toast_download_sdcard_unavail);
                                        return;
                                    }

                                    // The file name is reused as the key, so the suffix is
                                    // appended to it, e.g. "x.dat" becomes "x.dat.jpg" for JPEG
                                    // content; reportCheckException is false, so failures are not
                                    // sent to the monitor log.
                                    saveFileToSdCard(context, frescoFile, frescoFile.getName(), null, false, false, true);
                                }

                                @Override
                                public void onDenied(String permission) {
                                }
                            });
                }
                return -1;
            } else {
                saveFileToSdCard(context, frescoFile, frescoFile.getName(), null, false, false, true);
            }
            return 0;
        }//if cached image file exists
    }

    /**
     * Lookup order is imageKey in the external then the internal cache, then secondKey in the same
     * two places. Once secondKey is tried, its key and URL name the output and give the suffix, so
     * the saved name matches the file actually copied. With nothing found the not-cached toast is
     * shown regardless of any flag; any exception shows the failure toast.
     */
    public void saveCacheToSdcard(final Context context,
                                  final String imageKey, final String imageUrl, final String secondKey, final String secondUrl) {
        try {
            File fromFile;
            String fromPath = null;
            boolean from_cached = false;

            if (!StringUtils.isEmpty(imageKey)) {
                fromPath = getImagePath(imageKey);
                fromFile = new File(fromPath);
                from_cached = fromFile.isFile();
                if (!from_cached && !StringUtils.isEmpty(mInternalImageDir)) {
                    fromPath = getInternalImagePath(imageKey);
                    fromFile = new File(fromPath);
                    from_cached = fromFile.isFile();
                }
            } else {
                fromFile = null;
            }

            String switch_key = imageKey; //的imageKey和imageUrl必需保持一致，否则后面计算的后缀可能不对
            String switch_url = imageUrl; //然后用这个imageUrl字段计算保存出来的扩展名就可能不对了。
            // try second url
            if (!from_cached && !StringUtils.isEmpty(secondKey)) {
                fromPath = getImagePath(secondKey);
                fromFile = new File(fromPath);
                from_cached = fromFile.isFile();
                if (!from_cached && !StringUtils.isEmpty(mInternalImageDir)) {
                    fromPath = getInternalImagePath(secondKey);
                    fromFile = new File(fromPath);
                    from_cached = fromFile.isFile();
                }
                switch_key = secondKey;
                switch_url = secondUrl;
            }

            if (!from_cached) {
                UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
                        R.string.toast_download_not_cached);
                return;
            } else {
                // On M and newer the copy happens in the grant callback, and a non-Activity
                // context gets neither a request nor a save; before M the same steps run inline
                // below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context instanceof Activity) {
                        // Copied into locals that are never reassigned because the anonymous
                        // callback can only capture effectively final variables, and the originals
                        // are reassigned above.
                        String finalSwitchKey = switch_key;
                        String finalSwitchUrl = switch_url;
                        String finalFromPath = fromPath;
                        File finalFromFile = fromFile;
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                                    @Override
                                    public void onGranted() {

                                        if (!isSdcardWritable()) {
                                            UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
                                                    R.string.toast_download_sdcard_unavail);
                                            return;
                                        }

                                        String suffix = getSuffix(finalFromPath, finalSwitchUrl);
                                        String file_name = finalSwitchKey + suffix;
                                        String s = getDownloadDir();
                                        String dstPath;
                                        if (s.endsWith("/")) {
                                            dstPath = s + file_name;
                                        } else {
                                            dstPath = s + "/" + file_name;
                                        }

                                        // check whether exist
                                        File file = new File(dstPath);
                                        // As in saveFileToSdCard, an existing file of equal length
                                        // counts as saved and gets the success toast.
                                        if (file.isFile() && finalFromFile.length() == file.length()) {// exist
                                            UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage, R.string.toast_download_successful);
                                            return;
                                        }

                                        // This path streams with FileUtils.saveInputStream instead
                                        // of FileUtils.copyFile, and reports only by toast, with
                                        // no return value or monitor log.
                                        InputStream input = FileUtils.getInputStream(finalFromPath);
                                        if (!FileUtils.saveInputStream(input, s, file_name)) {
                                            UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_failed);
                                        } else {
                                            ToolUtils.addImageMedia(context, dstPath);
                                            UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage, R.string.toast_download_successful);
                                        }

                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                    }
                                });
                    }
                } else {
                    String suffix = getSuffix(fromPath, switch_url);
                    String file_name = switch_key + suffix;
                    String s = getDownloadDir();
                    String dstPath;
                    if (s.endsWith("/")) {
                        dstPath = s + file_name;
                    } else {
                        dstPath = s + "/" + file_name;
                    }

                    // check whether exist
                    File file = new File(dstPath);
                    if (file.isFile() && fromFile.length() == file.length()) {// exist
                        UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage, R.string.toast_download_successful);
                        return;
                    }

                    InputStream input = FileUtils.getInputStream(fromPath);
                    if (!FileUtils.saveInputStream(input, s, file_name)) {
                        UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_failed);
                    } else {
                        ToolUtils.addImageMedia(context, dstPath);
                        UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage, R.string.toast_download_successful);
                    }
                }
            }
        } catch (Exception e) {
            UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_failed);
        }
    }

    /**
     * Chooses the saved file's extension. The content type wins: JPG, PNG and GIF map to their own
     * suffixes, and any other known type, such as WebP, becomes ".jpg". Only an UNKNOWN type falls
     * back to the URL path's extension, accepted in any case when it is .jpg, .jpeg, .png, .gif or
     * .bmp and returned with its original casing. Everything else, exceptions included, yields
     * ".jpg".
     */
    private String getSuffix(String fromPath, String imageUrl) {
        if (imageUrl == null && fromPath == null) {
            return ".jpg";
        }

        String suffix = ".jpg";

        try {
            //  使用文件后缀暂时不可靠，缓存中的图片文件后缀使用的基本都是.dat
            ImageType imageType = FileUtils.getImageType(fromPath);
            if (ImageType.JPG == imageType)
                suffix = ".jpg";
            else if (ImageType.PNG == imageType)
                suffix = ".png";
            else if (ImageType.GIF == imageType)
                suffix = ".gif";
            else
                suffix = ".jpg"; //default, like webp

            if (!ImageType.UNKNOWN.equals(imageType)) {
                return suffix;
            }

            String path = Uri.parse(imageUrl).getPath();
            if (path == null) {
                return suffix;
            }

            // The dot must be neither the first nor the last character: "/a/b.PNG" gives ".PNG",
            // while "/photo." or a path with no dot falls through to ".jpg".
            int index = path.lastIndexOf('.');
            if (index > 0 && index + 1 < path.length()) {
                String urlSuffix = path.substring(index);
                if (urlSuffix.equalsIgnoreCase(".jpg") || urlSuffix.equalsIgnoreCase(".jpeg")
                        || urlSuffix.equalsIgnoreCase(".png") || urlSuffix.equalsIgnoreCase(".gif")) {
                    return urlSuffix;
                }
                if (urlSuffix.equalsIgnoreCase(".bmp")) {
                    return urlSuffix;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "getSuffix exception " + e);
        }
        return suffix;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of src with corners rounded by cornerRadius pixels;
     * src is left unchanged, and null gives null.
     */
    public static Bitmap makeRoundedBitmap(Bitmap src, int cornerRadius) {

        if (src == null) {
            return null;
        }

        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = cornerRadius;
 
        paint.setAntiAlias(true);
        // Transparent background, so the corners outside the rounded rectangle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source bitmap only where the rounded shape was drawn; only the shape's
        // coverage matters, and its own color never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);

        return ret;
    }

    /**
     * 圆角圆 带外框
     */
    public static Bitmap makeCircularBitmapWithStroke(Bitmap src, int radius, float strokeWidth, int borderColor) {
        // The output is a square with side 2 * radius, e.g. radius 20 gives 40 x 40. src is scaled
        // to fill it, so a non-square src is stretched before the circle mask cuts it.
        int diameter = radius * 2;
        Bitmap ret = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);

        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        final Rect dst = new Rect(0, 0, diameter, diameter);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, dst, paint);

        // The stroke is centered on the drawn circle, so shrinking its radius by half the width
        // keeps the whole border inside the bitmap: radius 20 and width 4 draw at radius 18,
        // covering 16 to 20. A width of 2 * radius or more draws no border.
        float strokeRadius = strokeWidth / 2;
        if (strokeRadius < radius) {
            paint.setColor(borderColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Style.STROKE);
            canvas.drawCircle(radius, radius, radius - strokeRadius, paint);
        }
        return ret;
    }

    /**
     * Same circle mask as makeCircularBitmapWithStroke without the border; src is scaled into a
     * square with side 2 * radius.
     */
    public static Bitmap makeCircularBitmap(Bitmap src, int radius) {
        int diameter = radius * 2;
        Bitmap ret = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);

        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        final Rect dst = new Rect(0, 0, diameter, diameter);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, dst, paint);
        return ret;
    }

    /**
     * Sums everything under mCacheDir, which holds the hashed and temp folders but not the
     * internal folder; any error from the single size call leaves the result at 0.
     */
    public long getCacheSize() {
        long size = 0;
        try {
            File cache = new File(mCacheDir);
            try {
                size += ToolUtils.getDirectorySize(cache, false);
            } catch (Throwable e) {
            }
        } catch (Exception e) {
        }
        return size;
    }
}
