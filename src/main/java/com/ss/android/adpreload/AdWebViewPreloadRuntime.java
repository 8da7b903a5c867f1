/*
 * Preloads the resources of an ad landing page and serves them back from disk. A singleton fetches
 * a preload manifest for a site id and ad id, then posts one background task per listed resource.
 * Each task stores its resource in one of two disk caches chosen by resource level: 100 goes to a
 * 4 MB cache and 200 to a 16 MB cache. The manifest task and the resource tasks share per-ad state
 * in concurrent maps keyed by ad id: a countdown of outstanding resources, the status listener,
 * and the accumulating finish info. When the countdown reaches zero, the finish callback fires and
 * that state is cleared, while the manifest model stays in a small LRU so readPreload can later
 * turn a cached resource into a WebResourceResponse.
 */
package com.ss.android.adpreload;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebResourceResponse;

import androidx.annotation.WorkerThread;

import com.ss.android.adpreload.model.web.WebPreloadData;
import com.ss.android.adpreload.model.web.WebPreloadModel;
import com.ss.android.adpreload.model.web.WebPreloadRes;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class AdWebViewPreloadRuntime {
    /**
     * Volatile so the double-checked locking in inst() never hands out a partly constructed
     * instance.
     */
    private static volatile AdWebViewPreloadRuntime sInstance;

    private Context mRuntimeContext;
    private static final String AD_PRELOAD_CACHE_DIR_LEVEL1 = "ad_webview_preload_cache_level1";
    private static final String AD_PRELOAD_CACHE_DIR_LEVEL2 = "ad_webview_preload_cache_level2";
    private static final String PRELOAD_PATH = "/api/ad/v1/preload/";
    private AdDiskPreloadCache mPreloadCacheLevel1;
    private AdDiskPreloadCache mPreloadCacheLevel2;

    /**
     * Number of resource tasks still outstanding per ad. It is set to the manifest's resource
     * count before those tasks are posted, decremented once by each task, and removed when it hits
     * zero or by removePreload.
     */
    private final Map<Long, AtomicInteger> mPreloadingMap = new ConcurrentHashMap<>();
    /**
     * Listener per ad, kept only while its preload is in progress; removing it ensures
     * onPreloadFinish fires at most once per registration.
     */
    private final Map<Long, AdPreloadStatusListener> mPreloadFinishMap = new ConcurrentHashMap<>();
    private final Map<Long, AdPreloadStatusListener.PreloadFinishInfo> mPreloadFinishInfoMap = new ConcurrentHashMap<>();
    /**
     * Holds at most ten manifests, since the default LruCache entry size is 1, so readPreload only
     * works for the ten most recently preloaded ads.
     */
    private final LruCache<Long, WebPreloadModel> mPreloadModelMap = new LruCache<>(10);
    /**
     * Time the first resource task of an ad was posted. The first resource task to run reports the
     * wait and removes the entry, so one dispatch event is sent per manifest.
     */
    private final Map<Long, Long> enqueueTimeInMills = new ConcurrentHashMap<>();

    private AdWebViewPreloadRuntime() {
        mRuntimeContext = AdPreloadGlobal.getApplicationContext();
        // The level 1 cache is capped at 4 MB and the level 2 cache at 16 MB.
        mPreloadCacheLevel1 = AdDiskPreloadCache.create(mRuntimeContext,
                AD_PRELOAD_CACHE_DIR_LEVEL1, 4 * 1024 * 1024L);
        mPreloadCacheLevel2 = AdDiskPreloadCache.create(mRuntimeContext,
                AD_PRELOAD_CACHE_DIR_LEVEL2, 16 * 1024 * 1024L);
    }

    public static AdWebViewPreloadRuntime inst() {
        if (sInstance == null) {
            synchronized (AdWebViewPreloadRuntime.class) {
                if (sInstance == null) {
                    sInstance = new AdWebViewPreloadRuntime();
                }
            }
        }

        return sInstance;
    }

    public Context getRuntimeContext() {
        return mRuntimeContext;
    }

    public void clearCache() {
        mPreloadCacheLevel1.clearCache();
        mPreloadCacheLevel2.clearCache();
    }

    /**
     * Sum of both disk caches, in whatever unit AdDiskPreloadCache reports.
     */
    public long getCacheSize() {
        long size = 0;
        size += mPreloadCacheLevel1.getCacheSize();
        size += mPreloadCacheLevel2.getCacheSize();
        return size;
    }

    /**
     * An empty site id or a non-positive ad id is dropped without any listener callback. The task
     * is posted under the ad id so removePreload can cancel it together with the resource tasks.
     */
    public void requestPreload(String siteId, long adId, AdPreloadStatusListener adPreloadStatusListener) {
        if (TextUtils.isEmpty(siteId) || adId <= 0) {
            return;
        }

        AdPreloadExecutor.postTask(adId, new PreloadRunnable(siteId, adId, adPreloadStatusListener));
    }

    /**
     * Drops queued tasks posted under this ad id. If no countdown exists (the manifest has not
     * been processed yet or has already finished), nothing is reported. Otherwise the listener
     * gets onPreloadFinish(true, info) with the partial counts. Resource tasks already running
     * then find no countdown and return without a second finish call.
     */
    public void removePreload(long adId) {
        AdPreloadExecutor.removeTasks(adId);

        AtomicInteger count = mPreloadingMap.get(adId);
        if (count == null) {
            return;
        }

        mPreloadingMap.remove(adId);
        AdPreloadStatusListener adPreloadStatusListener = mPreloadFinishMap.get(adId);
        if (adPreloadStatusListener != null) {
            adPreloadStatusListener.onPreloadFinish(true, mPreloadFinishInfoMap.remove(adId));
            mPreloadFinishMap.remove(adId);
        }
    }

    public File getPreloadFile(String url) {
        Uri uri = Uri.parse(url);
        String urlCache = uri.getHost() + "/" + uri.getPath();
        if (!urlCache.endsWith("/")) {
            urlCache += "/";
        }

        File file = mPreloadCacheLevel1.getCacheFile(urlCache);
        if (file != null) {
            return file;
        }

        return mPreloadCacheLevel2.getCacheFile(urlCache);
    }

    /**
     * Returns null unless the ad's manifest is still in the LRU, a cache entry exists for the URL
     * key, and that entry has a non-empty content-type header and a body.
     */
    @WorkerThread
    public AdWebViewPreload readPreload(String url, long adId) {
        if (TextUtils.isEmpty(url) || adId <= 0) {
            return null;
        }

        WebPreloadModel webPreloadModel = mPreloadModelMap.get(adId);
        if (webPreloadModel == null) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String urlCache = uri.getHost() + "/" + uri.getPath();
        if (!urlCache.endsWith("/")) {
            urlCache += "/";
        }

        InputStream input = mPreloadCacheLevel1.readCache(urlCache);
        if (input == null) {
            input = mPreloadCacheLevel2.readCache(urlCache);
        }

        if (input == null) {
            return null;
        }

        PreloadCache wrapperCache = new PreloadCache();
        try {
            wrapperCache.read(input);
            String contentType = wrapperCache.getHeader("content-type");
            if (TextUtils.isEmpty(contentType)) {
                return null;
            }

            if (wrapperCache.getBody() == null) {
                return null;
            }

            int size = 0;
            int totalCount = 0;
            long totalSize = 0;
            // A missing or non-numeric size header throws before the totals are read, so size,
            // totalCount and totalSize all stay zero in that case.
            try {
                size = Integer.parseInt(wrapperCache.getHeader("size"));
                totalCount = webPreloadModel.getTotalCount();
                totalSize = webPreloadModel.getTotalSize();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            // The response uses the stored content type with a fixed UTF-8 encoding and streams
            // the cached body.
            AdWebViewPreload preload = new AdWebViewPreload.Builder()
                    .setSize(size)
                    .setTotalCount(totalCount)
                    .setTotalSize(totalSize)
                    .setResponse(new WebResourceResponse(contentType, "UTF-8", wrapperCache.getBody()))
                    .build();

            return preload;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Fetches the manifest for one site and ad, reports the request outcome, and fans out resource
     * tasks.
     */
    private class PreloadRunnable implements Runnable {
        private final String mSiteId;
        private final long mAdId;
        private final AdPreloadStatusListener statusListener;

        public PreloadRunnable(String siteId, long adId, AdPreloadStatusListener adPreloadStatusListener) {
            mSiteId = siteId;
            mAdId = adId;
            statusListener = adPreloadStatusListener;
        }

        @Override
        public void run() {
            // Wall-clock start time passed to every onRequestResEvent call below.
            final long startTime = System.currentTimeMillis();
            WebPreloadRes res = null;

            try {
                res = AdPreloadGlobal.getAdPreloadNetwork().execute(PRELOAD_PATH, createPreloadParams());
                final String resStr = res.getResStr();
                // Each early exit reports error=true with cache kind 0 and creates no per-ad
                // state, so onPreloadStart and onPreloadFinish never fire for that request.
                if (TextUtils.isEmpty(resStr)) {
                    statusListener.onRequestResEvent(mAdId, res.getStatusCode(), true, 0, startTime, null);
                    return;
                }

                JSONObject result = new JSONObject(resStr);
                String message = result.optString("message");
                if (!TextUtils.equals(message, "success")) {
                    statusListener.onRequestResEvent(mAdId, res.getStatusCode(), true, 0, startTime, null);
                    return;
                }

                if (result.isNull("data")) {
                    statusListener.onRequestResEvent(mAdId, res.getStatusCode(), true, 0, startTime, null);
                    return;
                }

                WebPreloadModel webPreloadModel = WebPreloadModel.extract(result.optJSONObject("data"));
                // The manifest is rejected when it has no resources or when its site id differs
                // from the one requested.
                if (webPreloadModel == null || webPreloadModel.getWebPreloadData() == null
                        || webPreloadModel.getWebPreloadData().size() <= 0 || !TextUtils.equals(webPreloadModel.getSiteId(), String.valueOf(mSiteId))) {
                    statusListener.onRequestResEvent(mAdId, res.getStatusCode(), true, 0, startTime, null);
                    return;
                }

                // 已缓存个数
                int cacheCount = 0;
                for (WebPreloadData item : webPreloadModel.getWebPreloadData().values()) {
                    if (isCache(item)) {
                        cacheCount++;
                    }
                }

                // Cache kind is 0 when nothing is cached, 1 when some resources are cached and 2
                // when all are. For example, 1 cached out of 3 gives 1.
                int cacheKind = 0;
                if (cacheCount <= 0) {
                    cacheKind = 0;
                } else if (cacheCount < webPreloadModel.getWebPreloadData().size()) {
                    cacheKind = 1;
                } else if (cacheCount == webPreloadModel.getWebPreloadData().size()) {
                    cacheKind = 2;
                } else {
                    cacheKind = -1;
                }

                statusListener.onRequestResEvent(mAdId, res.getStatusCode(), false, cacheKind, startTime, null);

                // 回调预加载结束
                final AdPreloadStatusListener.PreloadFinishInfo info = new AdPreloadStatusListener.PreloadFinishInfo();
                info.setTotalCount(webPreloadModel.getTotalCount());
                info.setTotalSize(webPreloadModel.getTotalSize());
                info.setScreenCount(webPreloadModel.getScreenMap().size());

                // The countdown, info and listener are published before any resource task is
                // posted, so every task finds them when it runs.
                mPreloadingMap.put(mAdId, new AtomicInteger(webPreloadModel.getWebPreloadData().size()));
                mPreloadFinishInfoMap.put(mAdId, info);
                mPreloadFinishMap.put(mAdId, statusListener);

                // The resource count is already known to be positive here, so onPreloadStart
                // always follows a successful manifest.
                if (webPreloadModel.getWebPreloadData().size() > 0) {
                    AdPreloadManager.log("preload callback start, adId:" + mAdId);
                    statusListener.onPreloadStart();
                }

                // The model is stored before the tasks are posted because each task records screen
                // times into it.
                mPreloadModelMap.put(mAdId, webPreloadModel);
                for (WebPreloadData data : webPreloadModel.getWebPreloadData().values()) {
                    if (!enqueueTimeInMills.containsKey(mAdId)) {
                        enqueueTimeInMills.put(mAdId, System.currentTimeMillis());
                    }
                    AdPreloadExecutor.postTask(mAdId, new PreloadResourceRunnable(mSiteId, mAdId, data, webPreloadModel));

                }
            } catch (Exception e) {
                // Any exception in this task reports error=true with cache kind -1. The status
                // code is -1 when the network call itself threw.
                if (res != null) {
                    statusListener.onRequestResEvent(mAdId, res.getStatusCode(), true, -1, startTime,
                            e.getMessage());
                } else {
                    statusListener.onRequestResEvent(mAdId, -1, true, -1, startTime,
                            e.getMessage());
                }
            }
        }

        /**
         * Sends the site id and ad id as site_id and creative_id query parameters.
         */
        private Map<String, String> createPreloadParams() {
            Map<String, String> params = new HashMap<>();
            params.put("site_id", String.valueOf(mSiteId));
            params.put("creative_id", String.valueOf(mAdId));

            return params;
        }
    }

    /**
     * 预加载一个具体的资源
     */
    private class PreloadResourceRunnable implements Runnable {
        /**
         * The manifest entry this task handles. Its resource level picks the cache and its screen
         * index ties it to a per-screen countdown in the model.
         */
        private final WebPreloadData mPreloadData;
        private final String mSiteId;
        private final long mAdId;
        private final WebPreloadModel mPreloadModel;

        PreloadResourceRunnable(String siteId, long adId, WebPreloadData data, WebPreloadModel model) {
            mSiteId = siteId;
            mPreloadData = data;
            mPreloadModel = model;
            mAdId = adId;
        }

        @Override
        public void run() {
            // 首先回调时间
            if (enqueueTimeInMills.containsKey(mAdId)) {
                // Wait time runs from the first enqueue of this ad's tasks until the first of them
                // starts.
                long time = enqueueTimeInMills.get(mAdId);
                long waitTime = System.currentTimeMillis() - time;
                AdPreloadStatusListener statusListener = mPreloadFinishMap.get(mAdId);
                if (statusListener != null) {
                    statusListener.onPreloadDispatchEvent(mAdId, waitTime);
                }

                AdPreloadManager.log("preload dispatch url, adId:" + mAdId + ", url:" + (mPreloadData == null ? "unknow" : mPreloadData.getDataUrl()) + ", waitTime:" + waitTime);
                enqueueTimeInMills.remove(mAdId);
            }

            // May be null if removePreload already cleared this ad; the statistics updates below
            // then skip the info.
            final AdPreloadStatusListener.PreloadFinishInfo info = mPreloadFinishInfoMap.get(mAdId);
            // Uses elapsedRealtime, which is monotonic, for the screen-time spans.
            final long beginTime = SystemClock.elapsedRealtime();
            boolean isCache = false;
            boolean isError = false;

            try {
                isCache = preload();
            } catch (Throwable e) {
                // A failure counts as an error in the info but still decrements both countdowns
                // below, so the ad can still finish.
                e.printStackTrace();
                if (info != null) {
                    info.getPreloadErrorCount().addAndGet(1);
                }
                isError = true;
                long endTime = SystemClock.elapsedRealtime();
                AdPreloadManager.log("preload dispatch error, url:" + (mPreloadData == null ? "unkonw" : mPreloadData.getResourceKey()) + "error:" + e.getMessage() + ", time:" + (endTime - beginTime));
            }

            final long endTime = SystemClock.elapsedRealtime();
            AdPreloadManager.log("preload dispatch finish, url:" + (mPreloadData == null ? "unkonw" : mPreloadData.getResourceKey()) + ", isCache:" + isCache + ", time:" + (endTime - beginTime));

            // 添加时间点
            TreeSet<Long> time = mPreloadModel.getScreenTime(mPreloadData.getScreenIndex());
            // Collects the begin and end times of every resource on this screen. The TreeSet keeps
            // them sorted, so first() and last() give the screen's span.
            time.add(beginTime);
            time.add(endTime);

            // 该屏剩余待加载的资源数
            AtomicInteger screenIndexLock = mPreloadModel.getScreenMap().get(mPreloadData.getScreenIndex());
            // Counter of resources left to load on this screen, from the model's screen map.
            if (screenIndexLock != null) {
                screenIndexLock.decrementAndGet();
            }

            // Only tasks that did not throw add to the counts. A resource that was already cached
            // adds to both the preload and cache totals.
            if (!isError && info != null) {
                info.addPreloadCount(1);
                info.addPreloadSize(mPreloadData.getSize());
                if (isCache) {
                    info.addCacheCount(1);
                    info.addCacheSize(mPreloadData.getSize());
                }

                if (screenIndexLock != null) {
                    // 判断是否需要做最后一条
                    int restCount = screenIndexLock.get();
                    // The last resource of a screen records the span from the earliest begin to
                    // the latest end. For example, begins 100 and 120 with ends 150 and 180 give
                    // 80.
                    if (restCount == 0) {
                        long first = time.first();
                        long last = time.last();
                        info.putScreenTime(mPreloadData.getScreenIndex(), Math.abs(last - first));
                    }
                }
            }

            final AtomicInteger preloadingCount = mPreloadingMap.get(mAdId);
            if (preloadingCount == null) {
                return;
            }

            // The last task for the ad calls onPreloadFinish(false, info), then clears all per-ad
            // state. The manifest stays in the LRU for readPreload.
            if (preloadingCount.decrementAndGet() == 0) {
                final AdPreloadStatusListener adPreloadStatusListener = mPreloadFinishMap.get(mAdId);
                if (adPreloadStatusListener != null) {
                    adPreloadStatusListener.onPreloadFinish(false, info);
                    mPreloadFinishMap.remove(mAdId);

                    AdPreloadManager.log("preload callback finish, adId:" + mAdId + ", finishInfo:" + (info == null ? "empty" : info.toString()));
                }

                mPreloadingMap.remove(mAdId);
                mPreloadFinishInfoMap.remove(mAdId);
            }
        }

        /**
         * Returns true only when the resource was already in its cache. It returns false after a
         * fresh write or a download request, and also for an unknown level or an empty URL.
         */
        private boolean preload() throws Exception {
            // 根据资源等级选择缓存
            final int resourceLevel = mPreloadData.getResourceLevel();
            // Level 100 selects the 4 MB cache and level 200 the 16 MB cache; any other level
            // stores nothing.
            final AdDiskPreloadCache downloadCache = resourceLevel == 100 ? mPreloadCacheLevel1
                    : resourceLevel == 200 ? mPreloadCacheLevel2 : null;

            if (downloadCache == null) {
                return false;
            }

            if (TextUtils.isEmpty(mPreloadData.getDataUrl())) {
                return false;
            }

            // 判断是否是已经缓存了
            if (downloadCache.contains(mPreloadData.getResourceKey())) {
                return true;
            }

            // The entry carries content-type and size headers, which readPreload reads back.
            final PreloadCache cacheModel = new PreloadCache();
            cacheModel.addHeaders("content-type", mPreloadData.getContentType());
            cacheModel.addHeaders("size", String.valueOf(mPreloadData.getSize()));

            final String content = mPreloadData.getContent();
            // Inline content from the manifest is written directly, without a network request.
            if (!TextUtils.isEmpty(content)) {
                cacheModel.setBody(new ByteArrayInputStream(content.getBytes()));
                if (downloadCache.contains(mPreloadData.getResourceKey())) {
                    return true;
                }

                downloadCache.writeCache(mPreloadData.getResourceKey(), cacheModel.write());
                return false;
            } else {
                if (downloadCache.contains(mPreloadData.getResourceKey())) {
                    return true;
                }

                final long downloadStartTime = System.currentTimeMillis();
                AdPreloadGlobal.getAdPreloadNetwork().downloadFile(mPreloadData.getDataUrl(), new ResponseStreamListener() {

                    @Override
                    public void dealOperation(InputStream inputStream) {
                        AdPreloadManager.log("preload url download, url:" + mPreloadData.getResourceKey() + ", time:" + (System.currentTimeMillis() - downloadStartTime));
                        // The downloaded stream becomes the entry body. A failed write is only
                        // printed, so the task is not counted as an error.
                        cacheModel.setBody(inputStream);
                        try {
                            downloadCache.writeCache(mPreloadData.getResourceKey(), cacheModel.write());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            return false;
        }
    }

    /**
     * Applies the same level and URL rules as preload() to test whether a resource is already
     * stored. It is used to compute the cache kind before any task runs.
     */
    private boolean isCache(WebPreloadData data) {
        // 根据资源等级选择缓存
        AdDiskPreloadCache downloadCache = null;
        switch (data.getResourceLevel()) {
            case 100:
                downloadCache = mPreloadCacheLevel1;
                break;

            case 200:
                downloadCache = mPreloadCacheLevel2;
                break;
        }

        if (downloadCache == null) {
            return false;
        }

        if (TextUtils.isEmpty(data.getDataUrl())) {
            return false;
        }

        // 判断是否是已经缓存了
        return downloadCache.contains(data.getResourceKey());
    }
}
