// Stand-in for the ad download SDK's entry (com.ss.android.downloadlib.TTDownloader): no network; an
// action on a bound model runs a plain local download that completes at once and reports each step.
package com.ss.android.downloadlib;

import android.content.Context;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class TTDownloader {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 3;
    /** Size reported for the placeholder package. */
    private static final long PLACEHOLDER_BYTES = 1024L;

    private static volatile TTDownloader sInstance;
    private Context appContext;

    private final Map<String, DownloadModel> models = new LinkedHashMap<>();
    private final Map<String, Map<Integer, DownloadStatusChangeListener>> listeners = new LinkedHashMap<>();
    private final Map<String, DownloadInfo> tasks = new LinkedHashMap<>();
    private final List<DownloadCompletedListener> completedListeners = new CopyOnWriteArrayList<>();
    private final Map<String, DownloadController> controllers = new LinkedHashMap<>();
    private int nextId = 1;

    /** The ordered downloads (the game-center order manager). */
    public com.bytedance.gamecenter.base.OrderDownloadManager getOrderDownloader() {
        return com.bytedance.gamecenter.base.OrderDownloadManager.getInstance();
    }

    public static TTDownloader inst(Context context) {
        if (sInstance == null) {
            synchronized (TTDownloader.class) {
                if (sInstance == null) {
                    sInstance = new TTDownloader();
                }
            }
        }
        if (sInstance.appContext == null && context != null) {
            sInstance.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return sInstance;
    }

    public synchronized void bind(int token, DownloadStatusChangeListener listener, DownloadModel model) {
        String url = model.getDownloadUrl();
        if (url == null) {
            return;
        }
        models.put(url, model);
        Map<Integer, DownloadStatusChangeListener> bound = listeners.get(url);
        if (bound == null) {
            bound = new LinkedHashMap<>();
            listeners.put(url, bound);
        }
        bound.put(token, listener);
        DownloadInfo info = tasks.get(url);
        if (info == null) {
            listener.onIdle();
        } else if (info.getStatus() == STATUS_FINISHED) {
            listener.onDownloadFinished(shortInfo(info));
        } else if (info.getStatus() == STATUS_PAUSED) {
            listener.onDownloadPaused(shortInfo(info), percent(info));
        }
    }

    public void bind(Context context, int token, DownloadStatusChangeListener listener, DownloadModel model) {
        bind(token, listener, model);
    }

    public synchronized void unbind(String url, int token) {
        Map<Integer, DownloadStatusChangeListener> bound = listeners.get(url);
        if (bound != null) {
            bound.remove(token);
        }
    }

    /** A key for a group of tasks: the type and the "task_group" of taskInfo; empty without a group. */
    public String getDownloadTaskKey(int type, JSONObject taskInfo) {
        String group = taskInfo == null ? "" : taskInfo.optString("task_group");
        return group.isEmpty() ? "" : type + "_" + group;
    }

    public void action(String url, long id, int actionType) {
        action(url, id, actionType, null, null, null);
    }

    public void action(String url, long id, int actionType, DownloadEventConfig config, DownloadController controller) {
        action(url, id, actionType, config, controller, null);
    }

    /**
     * Starts a bound download, pauses a running one, resumes a paused one; a finished one is left
     * as it is. The placeholder download completes at once.
     */
    public void action(String url, long id, int actionType, DownloadEventConfig config, DownloadController controller, DownloadModel model) {
        if (url == null) {
            return;
        }
        DownloadInfo info;
        DownloadModel bound;
        synchronized (this) {
            if (model != null) {
                models.put(url, model);
            }
            if (controller != null) {
                controllers.put(url, controller);
            }
            bound = models.get(url);
            info = tasks.get(url);
            if (info != null && info.getStatus() == STATUS_ACTIVE) {
                info.setProgress(STATUS_PAUSED, info.getCurBytes(), info.getTotalBytes());
                for (DownloadStatusChangeListener l : listenersOf(url)) {
                    l.onDownloadPaused(shortInfo(info), percent(info));
                }
                return;
            }
            if (info != null && info.getStatus() == STATUS_FINISHED) {
                return;
            }
            if (info == null) {
                info = new DownloadInfo(nextId++, url, bound == null ? null : bound.getName(),
                        bound == null ? null : bound.getPackageName());
                tasks.put(url, info);
            }
            info.setProgress(STATUS_ACTIVE, 0L, PLACEHOLDER_BYTES);
        }
        for (DownloadStatusChangeListener l : listenersOf(url)) {
            if (bound != null) {
                l.onDownloadStart(bound, controller);
            }
            l.onDownloadActive(shortInfo(info), 0);
        }
        if (bound != null) {
            for (DownloadCompletedListener l : completedListeners) {
                l.onDownloadStart(bound, controller, config);
            }
        }
        info.setProgress(STATUS_FINISHED, PLACEHOLDER_BYTES, PLACEHOLDER_BYTES);
        for (DownloadStatusChangeListener l : listenersOf(url)) {
            l.onDownloadFinished(shortInfo(info));
        }
        for (DownloadCompletedListener l : completedListeners) {
            l.onDownloadFinished(info, info.getPackageName());
        }
    }

    /** Cancels the url's download and keeps what was downloaded. */
    public void cancel(String url) {
        cancel(url, false);
    }

    public void cancel(String url, boolean removeFile) {
        DownloadInfo info;
        synchronized (this) {
            info = tasks.remove(url);
        }
        if (info == null) {
            return;
        }
        for (DownloadStatusChangeListener l : listenersOf(url)) {
            l.onIdle();
        }
        for (DownloadCompletedListener l : completedListeners) {
            l.onCanceled(info);
        }
    }

    public synchronized boolean isStarted(String url) {
        return tasks.containsKey(url);
    }

    public synchronized DownloadInfo getDownloadInfo(String url) {
        return tasks.get(url);
    }

    public synchronized List<DownloadModel> getDownloadingTask() {
        return modelsWithStatus(STATUS_ACTIVE);
    }

    public synchronized List<DownloadModel> getDownloadPauseTask() {
        return modelsWithStatus(STATUS_PAUSED);
    }

    public void addDownloadCompletedListener(DownloadCompletedListener listener) {
        if (listener != null && !completedListeners.contains(listener)) {
            completedListeners.add(listener);
        }
    }

    public void removeDownloadCompletedListener(DownloadCompletedListener listener) {
        completedListeners.remove(listener);
    }

    /** The download-management list (every started download with its model and controller). */
    public DownloadManagementManager getDownloadManagementManager() {
        return new DownloadManagementManager();
    }

    public class DownloadManagementManager {
        /** Tab type of each entry: the download's status (active, paused or finished). */
        public List<com.ss.android.downloadad.api.download.DownloadManagementModel> getDownloadManagementAppList() {
            List<com.ss.android.downloadad.api.download.DownloadManagementModel> result = new ArrayList<>();
            synchronized (TTDownloader.this) {
                for (Map.Entry<String, DownloadInfo> e : tasks.entrySet()) {
                    DownloadModel m = models.get(e.getKey());
                    if (m != null) {
                        result.add(new com.ss.android.downloadad.api.download.DownloadManagementModel(
                                m, controllers.get(e.getKey()), e.getValue().getStatus()));
                    }
                }
            }
            return result;
        }
    }

    private List<DownloadModel> modelsWithStatus(int status) {
        List<DownloadModel> result = new ArrayList<>();
        for (Map.Entry<String, DownloadInfo> e : tasks.entrySet()) {
            DownloadModel m = models.get(e.getKey());
            if (m != null && e.getValue().getStatus() == status) {
                result.add(m);
            }
        }
        return result;
    }

    private synchronized List<DownloadStatusChangeListener> listenersOf(String url) {
        Map<Integer, DownloadStatusChangeListener> bound = listeners.get(url);
        return bound == null ? new ArrayList<DownloadStatusChangeListener>() : new ArrayList<>(bound.values());
    }

    private static DownloadShortInfo shortInfo(DownloadInfo info) {
        DownloadShortInfo s = new DownloadShortInfo();
        s.id = info.getId();
        s.status = info.getStatus();
        s.currentBytes = info.getCurBytes();
        s.totalBytes = info.getTotalBytes();
        s.fileName = info.getName();
        s.onlyWifi = info.isOnlyWifi();
        return s;
    }

    private static int percent(DownloadInfo info) {
        return info.getTotalBytes() <= 0 ? 0 : (int) (info.getCurBytes() * 100 / info.getTotalBytes());
    }

    /** Whether each app is installed, and older than the version offered; the answer goes to the callback. */
    public void getDownloadInstallStatus(List<com.ss.android.downloadlib.addownload.model.DownloadInstallInfo> list,
                                         com.ss.android.downloadlib.addownload.manager.DownloadInstallHelper.DownloadInstallCallback callback) {
        com.ss.android.downloadlib.addownload.manager.DownloadInstallHelper.queryInstallStatus(appContext, list, callback);
    }
}
