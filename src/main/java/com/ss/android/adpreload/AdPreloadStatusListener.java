/*
 * Defines the callbacks the SDK invokes around one ad's preload. Its overridable hooks log or do
 * nothing by default. PreloadFinishInfo is the statistics object passed with the finish callback.
 * It keeps running sizes and counts in atomics and screen timings in a ConcurrentHashMap, so
 * several threads can add to them. Totals and the screen count are plain fields.
 */
package com.ss.android.adpreload;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * SDK 会将每个广告的预加载执行完全后调用
 */
public abstract class AdPreloadStatusListener {

    /**
     * Package-private, so only SDK classes can use these status values.
     */
    final static int CACHE_ERROR = -1;
    final static int CACHE_NOTHING = 0;
    final static int CACHE_PART = 1;
    final static int CACHE_ALL = 2;

    protected abstract void onPreloadStart();

    protected abstract void onPreloadFinish(boolean success, PreloadFinishInfo info);

    /**
     * The logged response time is the current System.currentTimeMillis minus start, so start must
     * come from the same clock: start 1000 read at 1250 logs 250. An override that does not call
     * super drops this log line.
     */
    protected void onRequestResEvent(long id, int status, boolean errorIsEmpty, int isUseCache, long start, String errorMsg){
        AdPreloadManager.log("preload network response, adId:" + id + ", statusCode:" + status + "，isListEmpty:" + errorIsEmpty +", isUseCache:" + isUseCache + ", responseTime:" + (System.currentTimeMillis() - start) + ". error:" + errorMsg);
    }

    /**
     * Empty by default; subclasses override it to observe dispatch.
     */
    protected void onPreloadDispatchEvent(long id, long start){
    }


    public static class PreloadFinishInfo{
        private AtomicLong preloadSize;
        private AtomicInteger preloadCount;
        private AtomicLong cacheSize;
        private AtomicInteger cacheCount;
        private AtomicInteger preloadErrorCount;
        private long totalSize;
        private int totalCount;
        /**
         * Maps a screen index to its time; getScreenTime reads it back.
         */
        private Map<Integer, Long> mScreenTimeMap;
        private int screenCount;

        public PreloadFinishInfo(){
            preloadSize = new AtomicLong(0);
            preloadCount = new AtomicInteger(0);
            cacheSize = new AtomicLong(0);
            cacheCount = new AtomicInteger(0);
            preloadErrorCount = new AtomicInteger(0);
            mScreenTimeMap = new ConcurrentHashMap<>();
        }

        public long getPreloadSize() {
            return preloadSize.get();
        }

        public void addPreloadSize(long preloadSize) {
            this.preloadSize.addAndGet(preloadSize);
        }

        public int getPreloadCount() {
            return preloadCount.get();
        }

        public void addPreloadCount(int preloadCount) {
            this.preloadCount.addAndGet(preloadCount);
        }

        public void resetPreloadCount() {
            this.preloadCount.set(0);
        }

        public void resetPreloadSize() {
            this.preloadSize.set(0);
        }

        public long getCacheSize() {
            return cacheSize.get();
        }

        public int getCacheCount() {
            return cacheCount.get();
        }

        public void addCacheSize(long cacheSize) {
            this.cacheSize.addAndGet(cacheSize);
        }

        public void addCacheCount(int cacheCount) {
            this.cacheCount.addAndGet(cacheCount);
        }

        /**
         * Returns the counter itself, so callers increment it directly rather than through an add
         * method.
         */
        public AtomicInteger getPreloadErrorCount() {
            return preloadErrorCount;
        }

        public void resetCacheSize(){
            this.cacheSize.set(0);
        }

        public void resetCacheCount(){
            this.cacheCount.set(0);
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void putScreenTime(int screenIndex, long time){
            mScreenTimeMap.put(screenIndex, time);
        }

        /**
         * Index 0 is never removed, so the first screen's time survives resets.
         */
        public void resetScreenTime(int screenIndex){
            if(screenIndex == 0)
                return;
            mScreenTimeMap.remove(screenIndex);
        }

        /**
         * Builds an array of screenCount slots filled with -1, then copies each stored time whose
         * index fits. With screenCount 3 and times {0:120, 2:300, 5:900}, the result is [120, -1,
         * 300]. If setScreenCount was never called, the array is empty.
         */
        public long[] getScreenTime(){
            long[] res = new long[screenCount];
            Arrays.fill(res, -1L);
            for(Map.Entry<Integer, Long> entry : mScreenTimeMap.entrySet()){
                Integer index = entry.getKey();
                Long value = entry.getValue();
                if(index<0 || index >= res.length)
                    continue;
                res[index] = value;
            }
            return res;
        }

        /**
         * Only sizes the array built by getScreenTime; stored times outside the range stay in the
         * map but are skipped there.
         */
        public void setScreenCount(int count){
            screenCount = count;
        }

        @Override
        public String toString() {
            return "PreloadFinishInfo{" +
                "preloadSize=" + preloadSize +
                ", preloadCount=" + preloadCount +
                ", cacheSize=" + cacheSize +
                ", cacheCount=" + cacheCount +
                ", preloadErrorCount=" + preloadErrorCount +
                ", totalSize=" + totalSize +
                ", totalCount=" + totalCount +
                ", mScreenTimeMap=" + mScreenTimeMap +
                ", screenCount=" + screenCount +
                '}';
        }
    }
}
