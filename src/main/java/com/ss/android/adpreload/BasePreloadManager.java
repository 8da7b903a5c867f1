/*
 * Base for preload managers that pair an in-memory cache of parsed models keyed by K with a 4 MB
 * disk cache of raw resource streams in a directory named by the subclass. preload requests a path
 * and parses the response only when the RAM cache lacks the key. preloadResource downloads an http
 * or https URL into the disk cache, keyed by its path. Both run on the shared executor under one
 * task id and report to an optional listener on the main thread. Subclasses supply the parser and
 * the directory name, and may override the RAM entry count, the task id and a stream hook.
 */
package com.ss.android.adpreload;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.ss.android.adpreload.model.web.WebPreloadRes;

import java.io.InputStream;
import java.util.Map;

public abstract class BasePreloadManager<K, M> {
    /**
     * Default RAM entry count returned by getCacheSize.
     */
    private static final int DEFAULT_MAX_PRELOAD_CACHE_COUNT = 5;
    private static final long DEFAULT_BASE_PRELOAD_ID = 10000;
    private AdRamPreloadCache<K, M> mRamPreloadCache;
    private AdDiskPreloadCache mDiskPreloadCache;
    private volatile Handler mMainHandler;
    private long mPreloadId;

    /**
     * Calls the overridable getCacheSize, getDiskCacheDir and getPreloadTaskId before the subclass
     * constructor body runs, so overrides must not depend on subclass fields.
     */
    public BasePreloadManager() {
        mRamPreloadCache = new AdRamPreloadCache<>(AdPreloadGlobal.getApplicationContext(), getCacheSize());
        mDiskPreloadCache = AdDiskPreloadCache.create(AdPreloadGlobal.getApplicationContext(),
                getDiskCacheDir(), 4 * 1024 * 1024L);
        mPreloadId = getPreloadTaskId();
        obtainMainHandler();
    }

    /**
     * 清除磁盘和内存缓存
     */
    public void clearCache() {
        mRamPreloadCache.clearCache();
        mDiskPreloadCache.clearCache();
    }

    /**
     * Creates the main-thread handler once; the synchronized check keeps it to a single instance.
     */
    private synchronized void obtainMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * An empty path returns with no callback. A RAM hit makes no request and reports (true, true).
     * A miss reports (true, false) only when the response body is non-empty and parsing did not
     * throw; otherwise it reports (false, false).
     */
    public void preload(final K key, final String path, final Map<String, String> queryParams, final OnPreloadFinishedListener listener) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        AdPreloadExecutor.postTask(mPreloadId, new Runnable() {

            @Override
            public void run() {
                M model = getDataFromCache(key);
                boolean hasCache = model != null;
                boolean saveSuccess = true;

                if (!hasCache) {
                    try {
                        WebPreloadRes preloadRes = AdPreloadGlobal.getAdPreloadNetwork().execute(path, queryParams);
                        if (!TextUtils.isEmpty(preloadRes.getResStr())) {
                            mRamPreloadCache.putDataInfoCache(key, extractModel(preloadRes.getResStr()));
                        } else {
                            saveSuccess = false;
                        }
                    } catch (Exception ex) {
                        saveSuccess = false;
                        ex.printStackTrace();
                    }
                }

                if (listener != null) {
                    final boolean finalSaveSuccess = saveSuccess;
                    final boolean finalHasCache = hasCache;
                    // Moves the callback to the main thread, since this code runs on an executor
                    // thread.
                    mMainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onPreloadFinished(finalSaveSuccess, finalHasCache);
                        }
                    });
                }
            }
        });
    }


    public void preloadResource(final String url, final OnPreloadFinishedListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Only http and https URLs are preloaded; anything else returns with no callback.
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }

        final Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        final String cacheKey = uri.getPath();
        AdPreloadExecutor.postTask(mPreloadId, new Runnable() {

            @Override
            public void run() {
                InputStream inputStream = getDataFromDiskCache(cacheKey);
                boolean hasCache = inputStream != null;
                // The stream only proves the entry exists, so it is closed at once.
                if (hasCache) {
                    try {
                        inputStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                boolean saveSuccess = true;

                if (!hasCache) {
                    try {
                        AdPreloadGlobal.getAdPreloadNetwork().downloadFile(url, new ResponseStreamListener() {

                            @Override
                            public void dealOperation(InputStream inputStream) {
                                // The download callback reports its own result with hasCache
                                // false. This is the only report when the download starts without
                                // throwing.
                                boolean innerSave = false;
                                if (inputStream != null) {
                                    try {
                                        // Subclasses can wrap or replace the stream before it is
                                        // written.
                                        mDiskPreloadCache.writeCache(cacheKey, interceptPreloadInputStream(inputStream));
                                        innerSave = true;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                if (listener != null) {
                                    final boolean finalSaveSuccess = innerSave;
                                    mMainHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            listener.onPreloadFinished(finalSaveSuccess, false);
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception ex) {
                        saveSuccess = false;
                        ex.printStackTrace();
                    }
                }

                // 下载已发起时由下载回调通知结果
                if ((hasCache || !saveSuccess) && listener != null) {
                    // A cache hit reports (true, true), and a downloadFile call that threw reports
                    // (false, false).
                    final boolean finalSaveSuccess = saveSuccess;
                    final boolean finalHasCache = hasCache;
                    mMainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onPreloadFinished(finalSaveSuccess, finalHasCache);
                        }
                    });
                }
            }
        });
    }

    @MainThread
    public void putIntoCache(K key, M model) {
        mRamPreloadCache.putDataInfoCache(key, model);
    }

    @MainThread
    public void putIntoDiskCache(String key, InputStream inputStream) {
        try {
            mDiskPreloadCache.writeCache(key, inputStream);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取缓存
     */
    @MainThread
    public @Nullable
    M getDataFromCache(K key) {
        return mRamPreloadCache.getDataFromCache(key);
    }

    @MainThread
    public @Nullable
    InputStream getDataFromDiskCache(String key) {
        // Reduces a full URL to its path so lookups match the keys written by preloadResource. A
        // key with no path is used as given.
        Uri uri = Uri.parse(key);
        String realKey = key;
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            realKey = key;
        } else {
            realKey = uri.getPath();
        }

        return mDiskPreloadCache.readCache(realKey);
    }


    protected abstract M extractModel(String content);

    protected abstract String getDiskCacheDir();

    protected int getCacheSize() {
        return DEFAULT_MAX_PRELOAD_CACHE_COUNT;
    }

    protected long getPreloadTaskId() {
        return DEFAULT_BASE_PRELOAD_ID;
    }

    /**
     * Identity by default; the hook runs on every downloaded stream before the disk write.
     */
    protected InputStream interceptPreloadInputStream(InputStream inputStream) {
        return inputStream;
    }

    /**
     * 预加载结束
     */
    public interface OnPreloadFinishedListener {

        /**
         *
         * @param isSuccess 是否成功；true，则成功；否则，则失败；
         * @param hasCache  是否存在缓存;true，已存在缓存；否则，不存在缓存；
         */
        void onPreloadFinished(boolean isSuccess, boolean hasCache);
    }


}
