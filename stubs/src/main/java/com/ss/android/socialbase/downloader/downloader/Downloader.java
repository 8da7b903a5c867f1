// Stand-in for the socialbase downloader SDK's entry point: builds tasks (with) and cancels running ones by id.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Downloader {
    private static volatile Downloader instance;

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final SparseArray<DownloadTask> running = new SparseArray<>();
    private final SparseArray<com.ss.android.socialbase.downloader.model.DownloadInfo> infos = new SparseArray<>();
    private final SparseArray<Long> throttles = new SparseArray<>();
    private int nextId = 1;

    private Downloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader(context);
                }
            }
        }
        return instance;
    }

    /** A new task to configure; nothing starts before its download(). */
    public static DownloadTask with(Context context) {
        return new DownloadTask(getInstance(context));
    }

    public Context getContext() {
        return context;
    }

    /** Queues the task and returns its id. */
    public synchronized int enqueue(DownloadTask task) {
        int id = nextId++;
        running.put(id, task);
        executor.execute(() -> {
            try {
                task.run(id);
            } finally {
                synchronized (Downloader.this) {
                    running.remove(id);
                }
            }
        });
        return id;
    }

    /** Keeps a task's record so it can be looked up by id or url (called by the task when it starts). */
    public synchronized void record(com.ss.android.socialbase.downloader.model.DownloadInfo info) {
        if (info != null) {
            infos.put(info.getId(), info);
        }
    }

    public synchronized com.ss.android.socialbase.downloader.model.DownloadInfo getDownloadInfo(int id) {
        return infos.get(id);
    }

    /** The record of the download of this url into this folder (see getDownloadId), or null. */
    public synchronized com.ss.android.socialbase.downloader.model.DownloadInfo getDownloadInfo(String url, String savePath) {
        return infos.get(getDownloadId(url, savePath));
    }

    /** Forgets the record of this download id, so the next lookup finds nothing. */
    public synchronized void clearDownloadData(int id) {
        infos.remove(id);
    }

    /** The records of the downloads of this url, oldest first. */
    public synchronized java.util.List<com.ss.android.socialbase.downloader.model.DownloadInfo> getDownloadInfoList(String url) {
        java.util.List<com.ss.android.socialbase.downloader.model.DownloadInfo> list = new java.util.ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            com.ss.android.socialbase.downloader.model.DownloadInfo info = infos.valueAt(i);
            if (url != null && url.equals(info.getUrl())) {
                list.add(info);
            }
        }
        return list;
    }

    /** Caps the task's speed (bytes per second; 0 for none). */
    public synchronized void setThrottleNetSpeed(int id, long bytesPerSecond) {
        throttles.put(id, bytesPerSecond);
    }

    public synchronized long getThrottleNetSpeed(int id) {
        Long speed = throttles.get(id);
        return speed == null ? 0L : speed;
    }

    /** Stops the task with this id; it reports onCanceled to its listener. Unknown ids do nothing. */
    public synchronized void cancel(int id) {
        DownloadTask task = running.get(id);
        if (task != null) {
            task.cancel();
        }
    }

    /** Stops the task like cancel(id); with clearCache also deletes the unfinished file it was writing. */
    public synchronized void cancel(int id, boolean clearCache) {
        com.ss.android.socialbase.downloader.model.DownloadInfo info = getDownloadInfo(id);
        cancel(id);
        if (clearCache && info != null && !info.isDownloaded() && info.getTargetFilePath() != null) {
            new java.io.File(info.getTargetFilePath()).delete();
        }
    }

    /** The id a download of this url into this folder has (the same pair always gives the same id). */
    public int getDownloadId(String url, String savePath) {
        return (String.valueOf(url) + "|" + String.valueOf(savePath)).hashCode();
    }

    /** Whether a task of this id (see getDownloadId) is running now. */
    public synchronized boolean isDownloading(int downloadId) {
        return runningTask(downloadId) != null;
    }

    /** Adds a main-thread listener to the running task of this id; nothing when none runs. */
    public synchronized void addMainThreadListener(int downloadId, com.ss.android.socialbase.downloader.depend.IDownloadListener listener) {
        DownloadTask task = runningTask(downloadId);
        if (task != null) {
            task.addMainThreadListener(listener);
        }
    }

    /** Makes this the main-thread listener of the running task of this id (in place of the one it had). */
    public synchronized void setMainThreadListener(int downloadId, com.ss.android.socialbase.downloader.depend.IDownloadListener listener) {
        DownloadTask task = runningTask(downloadId);
        if (task != null) {
            task.mainThreadListener(listener);
        }
    }

    /** Stops telling the running task's main-thread listener; the download goes on. */
    public synchronized void removeTaskMainListener(int downloadId) {
        DownloadTask task = runningTask(downloadId);
        if (task != null) {
            task.mainThreadListener(null);
        }
    }

    /** Tasks here run to their end or are cancelled, never paused, so none can be resumed. */
    public boolean canResume(int downloadId) {
        return false;
    }

    /** Nothing to resume (see canResume). */
    public void resume(int downloadId) {
    }

    private DownloadTask runningTask(int downloadId) {
        for (int i = 0; i < running.size(); i++) {
            DownloadTask task = running.valueAt(i);
            if (getDownloadId(task.getUrl(), task.getSavePath()) == downloadId) {
                return task;
            }
        }
        return null;
    }
}
