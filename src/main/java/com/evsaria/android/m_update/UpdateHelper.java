package com.evsaria.android.m_update;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.bytedance.common.utility.NetworkClient;
import com.evsaria.android.i_update.IUpdateConfig;
import com.evsaria.android.m_update.handler.UpdateMessageHandler;
import com.evsaria.android.m_update.notify.ProgressPollThread;
import com.evsaria.android.m_update.notify.UpdateNotifyHelper;
import com.evsaria.android.m_update.view.UpdateDialogActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Asks the update server (IUpdateConfig.getCheckVersionUrl) whether a newer version than the
 * installed one exists, keeps the answer, and tells the user: after a check the user asked for, the
 * update dialog (//update_dialog/main) or an "up to date" toast. When the user chooses "update" there,
 * it downloads the package (download_url) to the app's cache, shows the progress and then the "ready"
 * notification, which also opens the installer (UpdateNotifyHelper).
 * Messages (what = 2 update available, 3 download started, 5 progress, 1 downloaded, 4 download failed,
 * 6 checked, 7 check failed, ...) go through UpdateMessageHandler on the main thread.
 */
public class UpdateHelper {
    public static final int MSG_UPDATE_AVAIL = 2;
    public static final int MSG_CHECKED = 6;
    public static final int MSG_CHECK_FAIL = 7;
    public static final int MSG_DOWNLOAD_START = 3;
    public static final int MSG_DOWNLOAD_DONE = 1;
    public static final int MSG_DOWNLOAD_FAIL = 4;

    /** Bytes of the running download; ProgressPollThread reads them under this object's lock. */
    public static class DownloadByteInfo {
        public long downloadedBytes;
        public long totalBytes;

        public long getDownloadedBytes() {
            return downloadedBytes;
        }

        public long getTotalBytes() {
            return totalBytes;
        }
    }

    private static final UpdateHelper INSTANCE = new UpdateHelper();

    private final DownloadByteInfo downloadByteInfo = new DownloadByteInfo();
    private Context context;
    private IUpdateConfig config;
    private Handler handler;
    private UpdateNotifyHelper notifyHelper;
    private volatile boolean downloading;
    private volatile File apkFile;
    private volatile boolean checking;
    private volatile boolean userAsked;
    private volatile boolean versionOut;
    private volatile long latestVersionCode;
    private volatile String latestVersionName = "";
    private volatile String whatsNew = "";
    private volatile String downloadUrl = "";

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, IUpdateConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.notifyHelper = new UpdateNotifyHelper(this.context);
        if (handler == null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                handler = new UpdateMessageHandler();
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    synchronized (UpdateHelper.this) {
                        if (handler == null) handler = new UpdateMessageHandler();
                    }
                });
            }
        }
    }

    public boolean isVersionOut() {
        return versionOut;
    }

    public long getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public DownloadByteInfo getDownloadByteInfo() {
        return downloadByteInfo;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * The user chose "update": downloads download_url on a background thread unless a download
     * runs, with the downloading notification (3), its progress (5, ProgressPollThread) and then 1 or 4.
     */
    public void startDownload() {
        if (context == null || downloading || downloadUrl.isEmpty()) {
            return;
        }
        downloading = true;
        synchronized (downloadByteInfo) {
            downloadByteInfo.downloadedBytes = 0;
            downloadByteInfo.totalBytes = 0;
        }
        File file = new File(new File(context.getCacheDir(), "update"), "update_" + latestVersionCode + ".apk");
        String url = downloadUrl;
        sendUpdateMessage(MSG_DOWNLOAD_START, 0, null, 0L);
        ProgressPollThread poll = new ProgressPollThread();
        poll.setDaemon(true);
        poll.start();
        Thread t = new Thread(() -> {
            boolean done = false;
            try {
                download(url, file);
                apkFile = file;
                done = true;
            } catch (Exception e) {
                file.delete();
            } finally {
                synchronized (downloadByteInfo) {
                    downloading = false;
                }
                poll.requestStop();
                sendUpdateMessage(done ? MSG_DOWNLOAD_DONE : MSG_DOWNLOAD_FAIL, 0, null, 0L);
            }
        }, "update-download");
        t.setDaemon(true);
        t.start();
    }

    /** One blocking download of url into file, counting the bytes in downloadByteInfo. */
    private void download(String url, File file) throws IOException {
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            synchronized (downloadByteInfo) {
                downloadByteInfo.totalBytes = connection.getContentLengthLong();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    synchronized (downloadByteInfo) {
                        downloadByteInfo.downloadedBytes += read;
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Starts a check on a background thread unless one is running; byUser shows its outcome. */
    public void checkUpdate(boolean byUser) {
        if (config == null) {
            return;
        }
        if (byUser) {
            userAsked = true;
        }
        if (checking) {
            return;
        }
        checking = true;
        Thread t = new Thread(() -> {
            try {
                boolean newer = check();
                sendUpdateMessage(newer ? MSG_UPDATE_AVAIL : MSG_CHECKED, 0, null, 0L);
            } catch (Exception e) {
                sendUpdateMessage(MSG_CHECK_FAIL, 0, e.getMessage(), 0L);
            } finally {
                checking = false;
            }
        }, "update-check");
        t.setDaemon(true);
        t.start();
    }

    /** One blocking request; returns whether the server has a newer version. */
    boolean check() throws Exception {
        long current = installedVersionCode();
        String url = config.getCheckVersionUrl();
        url += (url.contains("?") ? "&" : "?") + "update_version_code=" + current;
        String body = NetworkClient.getDefault().get(url, new HashMap<>(), new NetworkClient.ReqContext());
        JSONObject json = new JSONObject(body);
        if (json.optInt("status_code", -1) != 0) {
            throw new IllegalStateException(json.optString("message", "check failed"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new IllegalStateException("no data");
        }
        latestVersionCode = data.optLong("latest_version_code", 0);
        latestVersionName = data.optString("latest_version_name", "");
        whatsNew = data.optString("what_is_new", "");
        downloadUrl = data.optString("download_url", "");
        versionOut = latestVersionCode > current;
        return versionOut;
    }

    private long installedVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public void sendUpdateMessage(int what, int arg1, Object obj, long delay) {
        Handler h = handler;
        if (h == null) {
            return;
        }
        Message msg = h.obtainMessage(what, arg1, 0, obj);
        h.sendMessageDelayed(msg, delay);
    }

    /** what = 2: a newer version exists. The dialog opens when the user asked or nothing is on screen yet to ask. */
    public void onUpdateAvailable() {
        boolean asked = userAsked;
        userAsked = false;
        Activity top = config != null ? config.getTopActivity() : null;
        Context from = top != null ? top : context;
        if (from == null) {
            return;
        }
        if (asked || top != null) {
            Intent intent = new Intent(from, UpdateDialogActivity.class);
            if (top == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
    }

    /** what = 6: the check found nothing newer. */
    public void onUpdateChecked() {
        if (userAsked && context != null) {
            userAsked = false;
            Toast.makeText(context, R.string.update_already_latest, Toast.LENGTH_SHORT).show();
        }
    }

    /** what = 1: the package is in; the "ready" notification, and the installer opens on it. */
    public void onDownloadSuccess() {
        File file = apkFile;
        if (file != null && notifyHelper != null) {
            notifyHelper.showReadyNotification(context, file.getPath(), latestVersionName, appName());
        }
    }

    /**
     * what = 4: the user started this download, and UpdateNotifyHelper posts its failure notification
     * only for silent ones, so a toast says so.
     */
    public void onDownloadFail() {
        if (context != null) {
            Toast.makeText(context, R.string.ssl_download_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleUpdateMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }

    public Notification getDownloadingNotification(int progress) {
        return notifyHelper.buildDownloadNotification(context, progress, appName(), latestVersionName);
    }

    private String appName() {
        return config != null ? config.getAppName() : "";
    }
}
