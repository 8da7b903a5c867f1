/*
 * Computes a total cache size on a background thread and delivers it to weakly held listeners on
 * the main thread. requestCalcCacheSize bumps a pending request id under mCacheSizeLock and starts
 * a CacheSizeThread only when none is running. The thread sums the image manager's size and two
 * directory sizes, stores the total, zeroes mDownloadSize and posts notifyCacheListeners to the
 * main looper. After notifying, a newer pending id starts one more run, so a burst of requests
 * collapses into at most one extra calculation.
 */
package com.ss.android.image;

import android.os.Looper;
import android.os.Message;

import com.bytedance.android.util.FileUtils;
import com.bytedance.article.common.monitor.TLogger;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

public class CacheSizeManager implements WeakHandler.IHandler {
    private static final String TAG = "CacheSizeManager";
    private static volatile CacheSizeManager mInstance;
    /**
     * Added to the computed size by getCacheSize and zeroed each time a calculation finishes.
     */
    public static final AtomicLong mDownloadSize = new AtomicLong();
    private final AtomicLong mCacheSize = new AtomicLong(0L);
    private boolean mCacheSizeCalculated = false;
    protected WeakHandler mHandler;
    private final WeakContainer<CacheSizeListener> mCacheListeners;
    private final Object mCacheSizeLock;
    /**
     * Id of the calculation running or last delivered; mPendingCacheSizeReqId is the newest id
     * handed out. Example: a request while id 1 is running makes pending 2 without a thread, then
     * notifyCacheListeners sees 2 differs from 1 and starts the run for 2.
     */
    private int mCacheSizeReqId;
    private int mPendingCacheSizeReqId;
    private boolean mCacheSizeCalcing;
    private final Runnable mCacheSizeTask;

    private WeakReference<BaseImageManager> mImageMgrRef;

    private CacheSizeManager() {
        this.mHandler = new WeakHandler(Looper.getMainLooper(), this);
        this.mCacheListeners = new WeakContainer<>();
        this.mCacheSizeLock = new Object();
        this.mCacheSizeReqId = 0;
        this.mPendingCacheSizeReqId = 0;
        this.mCacheSizeTask = new Runnable() {
            @Override
            public void run() {
                CacheSizeManager.this.notifyCacheListeners();
            }
        };
    }

    public static CacheSizeManager instance() {
        if (null == mInstance) {
            synchronized (CacheSizeManager.class) {
                if (null == mInstance) {
                    mInstance = new CacheSizeManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Runs on the main thread through mCacheSizeTask. If the image manager was collected, it
     * returns with mCacheSizeCalcing false, and the unmatched pending id waits for the next
     * request.
     */
    void notifyCacheListeners() {
        long cacheSize = this.getCacheSize();
        Iterator<CacheSizeListener> iterator = this.mCacheListeners.iterator();

        while (iterator.hasNext()) {
            CacheSizeListener listener = iterator.next();
            if (listener != null) {
                listener.onCacheSizeCalculated(this.mCacheSizeReqId, cacheSize);
            }
        }

        synchronized (this.mCacheSizeLock) {
            this.mCacheSizeCalcing = false;
            if (this.mPendingCacheSizeReqId != this.mCacheSizeReqId) {
                this.mCacheSizeReqId = this.mPendingCacheSizeReqId;
                BaseImageManager imageMgr = null;
                if (mImageMgrRef != null) {
                    imageMgr = mImageMgrRef.get();
                }
                if (imageMgr == null) {
                    return;
                }
                this.mCacheSizeCalcing = true;
                (new CacheSizeManager.CacheSizeThread(imageMgr)).start();
            }

        }
    }

    public boolean isCacheSizeCalculated() {
        return this.mCacheSizeCalculated;
    }

    public long getCacheSize() {
        return this.mCacheSize.get() + mDownloadSize.get();
    }

    /**
     * Returns 0 for a null manager, else the pending id; listeners receive the id of the run that
     * actually covers it.
     */
    public int requestCalcCacheSize(BaseImageManager image) {
        if (image == null) {
            return 0;
        } else {
            TLogger.debug("CacheSizeManager", "requestCalcCacheSize " + this.mPendingCacheSizeReqId);
            synchronized (this.mCacheSizeLock) {
                // 已有未完成的计算请求时，只累加请求号，不再重复启动线程
                boolean calcing = this.mCacheSizeCalcing;
                ++this.mPendingCacheSizeReqId;

                // Replaced on every call, so a follow-up run uses the most recent manager.
                mImageMgrRef = new WeakReference<>(image);
                if (!calcing) {
                    this.mCacheSizeReqId = this.mPendingCacheSizeReqId;
                    this.mCacheSizeCalcing = true;
                    (new CacheSizeManager.CacheSizeThread(image)).start();
                }

                return this.mPendingCacheSizeReqId;
            }
        }
    }

    public void addCacheListener(CacheSizeManager.CacheSizeListener listener) {
        this.mCacheListeners.add(listener);
    }

    public void removeCacheListener(CacheSizeManager.CacheSizeListener listener) {
        this.mCacheListeners.remove(listener);
    }

    /**
     * Left empty because the handler is only used to post mCacheSizeTask.
     */
    @Override
    public void handleMsg(Message msg) {
    }

    class CacheSizeThread extends Thread {
        final BaseImageManager mImageMgr;

        public CacheSizeThread(BaseImageManager imageManager) {
            super("CacheSizeThread");
            this.mImageMgr = imageManager;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            long apiCacheSize = this.mImageMgr.getCacheSize();
            long bitmapCacheSize = FileUtils.getDirectorySize("/data/data/com.ss.android.article.news/cache/image_cache");
            long videoCacheSize = FileUtils.getDirectorySize("/storage/emulated/0/Android/data/com.ss.android.article.news/cache/dataloader");

            long cacheSize = apiCacheSize + bitmapCacheSize + videoCacheSize;
            TLogger.debug("CacheSizeManager", "calculate cache size time: " + (System.currentTimeMillis() - start));
            // Set before posting, so listeners read the new total.
            CacheSizeManager.this.mCacheSizeCalculated = true;
            CacheSizeManager.this.mCacheSize.set(cacheSize);
            CacheSizeManager.mDownloadSize.set(0L);
            CacheSizeManager.this.mHandler.post(CacheSizeManager.this.mCacheSizeTask);
        }
    }

    public interface CacheSizeListener {
        void onCacheSizeCalculated(int reqId, long cacheSize);
    }
}
