// Stand-in for the video engine's (TTVideoEngine) data loader: keeps the queued preload tasks by key and
// reports each one to the listener; nothing is downloaded.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoModel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Preload tasks here are only recorded by key, never fetched. A task added before start() or after
 * close() is dropped without notice. The listener gets one onTaskProgress as soon as a task is
 * added, with the requested preload size as the media size, while the real data loader reports
 * progress as data is cached.
 */
public class DataLoaderHelper {
    public static class DataLoaderTaskProgressInfo {
        public String mVideoId;
        public String mLocalFilePath;
        public long mMediaSize;
        public long mCacheSizeFromZero;
        public Resolution mResolution;
    }

    public static class DataLoaderTaskLoadProgress {
        public String mKey;
        public long mLoaded;
    }

    private static final DataLoaderHelper INSTANCE = new DataLoaderHelper();

    private final Map<String, Object> tasks = new LinkedHashMap<>();
    private boolean started;
    private String backupUrl;
    private String backupIp;
    DataLoaderListener listener;

    public static DataLoaderHelper getDataLoader() {
        return INSTANCE;
    }

    /**
     * The backup URL and IP are only stored in this stub and nothing reads them again, whereas the
     * real loader uses them for its network requests.
     */
    public void setBackUpIP(String url, String ip) {
        this.backupUrl = url;
        this.backupIp = ip;
    }

    synchronized void start() {
        started = true;
    }

    synchronized void close() {
        started = false;
        tasks.clear();
    }

    public synchronized boolean isRunning() {
        return started;
    }

    public void addTask(PreloaderVideoModelItem item) {
        add(item.getVideoId(), item, item.mResolution, item.mPreloadSize);
    }

    public void addTask(VideoModel model, Resolution resolution, long preloadSize) {
        String vid = model == null || model.getVideoRef() == null ? null : model.getVideoRef().getValueStr(2);
        add(vid, model, resolution, preloadSize);
    }

    public void addTask(String videoId, PreloaderVidItem item) {
        add(videoId, item, item.mResolution, item.mPreloadSize);
    }

    void addTask(PreloaderURLItem item) {
        add(item.mKey, item, null, item.mPreloadSize);
    }

    private void add(String key, Object task, Resolution resolution, long size) {
        if (key == null) return;
        synchronized (this) {
            if (!started) return;
            tasks.put(key, task);
        }
        DataLoaderListener l = listener;
        if (l != null) {
            DataLoaderTaskProgressInfo info = new DataLoaderTaskProgressInfo();
            info.mVideoId = key;
            info.mMediaSize = size;
            info.mResolution = resolution;
            l.onTaskProgress(info);
        }
    }

    public synchronized void cancelTask(String key) {
        tasks.remove(key);
    }

    public synchronized boolean hasTask(String key) {
        return tasks.containsKey(key);
    }
}
