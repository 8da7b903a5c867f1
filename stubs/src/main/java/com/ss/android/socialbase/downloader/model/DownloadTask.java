// Stand-in for the socialbase downloader SDK's task builder: downloads one URL (then its backups) over HTTP into a file path or a content:// URI, reporting to a main-thread listener.
package com.ss.android.socialbase.downloader.model;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.depend.IDownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadForbiddenHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadTask {
    public static final int STATUS_SUCCESSED = -3;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_CANCELED = -4;
    private static final int ERROR_NETWORK = 1000;
    private static final int ERROR_IO = 1006;
    private static final int ERROR_FORBIDDEN = 1013;

    private final Downloader downloader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private String name;
    private String savePath;
    private String mimeType;
    private List<IDownloadListener> extraMainListeners;
    private List<String> backUpUrls;
    private int retryCount;
    private IDownloadListener mainThreadListener;
    private IDownloadListener subThreadListener;
    private IDownloadForbiddenHandler forbiddenHandler;
    private IDownloadMonitorDepend monitorDepend;
    private volatile IDownloadDepend depend;
    private volatile boolean canceled;
    // Tuning switches of the real SDK (connection reuse, separate process, temp files); kept, no effect here.
    private boolean needRetryDelay;
    private boolean needDefaultHttpServiceBackUp;
    private boolean needReuseFirstConnection;
    private boolean needReuseChunkRunnable;
    private boolean needIndependentProcess;
    private boolean newSaveTempFileEnable;
    private boolean addListenerToSameTask;
    private String monitorScene;
    private List<HttpHeader> extraHeaders;
    private boolean onlyWifi;
    private IDownloadInterceptor interceptor;

    public DownloadTask(Downloader downloader) {
        this.downloader = downloader;
    }

    public DownloadTask url(String url) { this.url = url; return this; }
    public DownloadTask name(String name) { this.name = name; return this; }
    public DownloadTask savePath(String savePath) { this.savePath = savePath; return this; }
    public DownloadTask mimeType(String mimeType) { this.mimeType = mimeType; return this; }
    public String getUrl() { return url; }
    public String getSavePath() { return savePath; }
    public String getMimeType() { return mimeType; }
    /** A further main-thread listener of a task already running (told after the first). */
    public synchronized void addMainThreadListener(IDownloadListener l) {
        if (mainThreadListener == null) { mainThreadListener = l; return; }
        if (extraMainListeners == null) extraMainListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
        extraMainListeners.add(l);
    }
    public DownloadTask backUpUrls(List<String> urls) { this.backUpUrls = urls; return this; }
    public DownloadTask retryCount(int count) { this.retryCount = count; return this; }
    public DownloadTask mainThreadListener(IDownloadListener l) { this.mainThreadListener = l; return this; }
    /** Told on the download thread itself, before the main-thread listener. */
    public DownloadTask subThreadListener(IDownloadListener l) { this.subThreadListener = l; return this; }
    public DownloadTask forbiddenHandler(IDownloadForbiddenHandler h) { this.forbiddenHandler = h; return this; }
    public DownloadTask monitorDepend(IDownloadMonitorDepend d) { this.monitorDepend = d; return this; }
    public DownloadTask depend(IDownloadDepend d) { this.depend = d; return this; }
    /** Downloads only over Wi-Fi: on another network the task fails at once. */
    public DownloadTask onlyWifi(boolean b) { this.onlyWifi = b; return this; }
    /** Asked before the task starts; true stops it there, with nothing reported. */
    public DownloadTask interceptor(IDownloadInterceptor i) { this.interceptor = i; return this; }
    public DownloadTask needRetryDelay(boolean b) { this.needRetryDelay = b; return this; }
    public DownloadTask needDefaultHttpServiceBackUp(boolean b) { this.needDefaultHttpServiceBackUp = b; return this; }
    public DownloadTask needReuseFirstConnection(boolean b) { this.needReuseFirstConnection = b; return this; }
    public DownloadTask needReuseChunkRunnable(boolean b) { this.needReuseChunkRunnable = b; return this; }
    public DownloadTask needIndependentProcess(boolean b) { this.needIndependentProcess = b; return this; }
    public DownloadTask newSaveTempFileEnable(boolean b) { this.newSaveTempFileEnable = b; return this; }
    public DownloadTask addListenerToSameTask(boolean b) { this.addListenerToSameTask = b; return this; }
    // (lynx-web) Check and expiry switches of the real SDK; kept, no effect here.
    /** The scene name the task's monitor events carry. */
    public DownloadTask monitorScene(String scene) { this.monitorScene = scene; return this; }
    /** Headers sent with each request of this task. */
    public DownloadTask extraHeaders(List<HttpHeader> headers) { this.extraHeaders = headers; return this; }
    public DownloadTask deleteCacheIfCheckFailed(boolean b) { return this; }
    public DownloadTask expiredRedownload(boolean b) { return this; }

    /** (lynx-web) Adds a listener: MAIN (and NOTIFICATION) ones are called on the main thread, SUB ones on the download thread. */
    public DownloadTask addDownloadListener(int id, IDownloadListener l, com.ss.android.socialbase.downloader.constants.ListenerType type, boolean notify) {
        if (type == com.ss.android.socialbase.downloader.constants.ListenerType.SUB) {
            return subThreadListener(l);
        }
        if (mainThreadListener == null) {
            return mainThreadListener(l);
        }
        addMainThreadListener(l);
        return this;
    }

    /** Starts the download in the background and returns the task id (for Downloader.cancel). */
    public int download() {
        return downloader.enqueue(this);
    }

    public void cancel() {
        canceled = true;
    }

    /** Runs on the downloader's thread. */
    public void run(int id) {
        if (interceptor != null && interceptor.intercepte()) return;
        long begin = System.currentTimeMillis();
        DownloadInfo info = new DownloadInfo(id, url, name, downloader.getContext().getPackageName());
        // the file written (a save path that is a folder gets the name in it), or the content:// target
        info.setTargetFilePath(savePath != null && savePath.startsWith("content://") ? savePath : targetFile().getPath());
        downloader.record(info);
        if (subThreadListener != null) {
            subThreadListener.onFirstStart(info);
            subThreadListener.onStart(info);
        }
        post(() -> eachMain(l -> { l.onFirstStart(info); l.onStart(info); }));
        if (onlyWifi && !DownloadUtils.isWifi(downloader.getContext())) {
            finish(info, new BaseException(ERROR_NETWORK, "only over wifi"), STATUS_FAILED);
            return;
        }
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) urls.add(url);
        if (backUpUrls != null) urls.addAll(backUpUrls);
        BaseException last = new BaseException(ERROR_NETWORK, "no url");
        boolean forbiddenAsked = false;
        for (int i = 0; i < urls.size() && !canceled; i++) {
            for (int attempt = 0; attempt <= Math.max(0, retryCount) && !canceled; attempt++) {
                try {
                    fetch(urls.get(i), info);
                    if (canceled) break;
                    info.setDownloadTime(System.currentTimeMillis() - begin);
                    finish(info, null, STATUS_SUCCESSED);
                    return;
                } catch (BaseException e) {
                    last = e;
                    if (e.getErrorCode() == ERROR_FORBIDDEN) {
                        if (!forbiddenAsked && forbiddenHandler != null) {
                            forbiddenAsked = true;
                            List<String> fresh = askForbidden();
                            if (fresh != null && !fresh.isEmpty()) {
                                urls.addAll(i + 1, fresh);
                            }
                        }
                        break;
                    }
                }
            }
        }
        if (canceled) {
            finish(info, null, STATUS_CANCELED);
        } else {
            finish(info, last, STATUS_FAILED);
        }
    }

    private List<String> askForbidden() {
        final List<String>[] result = new List[1];
        CountDownLatch latch = new CountDownLatch(1);
        boolean handled = forbiddenHandler.onForbidden(urls -> {
            result[0] = urls;
            latch.countDown();
        });
        if (!handled) return null;
        try {
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * Each attempt fetches the whole file over a single connection, with fixed 15 s connect and 30
     * s read timeouts, and rewrites the target from byte zero. The real downloader SDK can instead
     * split a download into chunks and resume from bytes already saved.
     */
    private void fetch(String from, DownloadInfo info) throws BaseException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(from).openConnection();
            if (extraHeaders != null) {
                for (HttpHeader header : extraHeaders) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new BaseException(ERROR_FORBIDDEN, "forbidden: " + from);
            }
            if (code / 100 != 2) {
                throw new BaseException(ERROR_NETWORK, "http " + code + ": " + from);
            }
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = openTarget()) {
                byte[] buf = new byte[16 * 1024];
                long cur = 0;
                int n;
                while (!canceled && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    cur += n;
                    info.setProgress(4, cur, total > 0 ? total : cur);
                    if (subThreadListener != null) subThreadListener.onProgress(info);
                    post(() -> { if (!canceled) eachMain(l -> l.onProgress(info)); });
                }
            }
        } catch (IOException e) {
            throw new BaseException(ERROR_IO, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private OutputStream openTarget() throws IOException {
        Context context = downloader.getContext();
        if (savePath != null && savePath.startsWith("content://")) {
            OutputStream out = context.getContentResolver().openOutputStream(Uri.parse(savePath));
            if (out == null) throw new IOException("cannot open " + savePath);
            return out;
        }
        File target = targetFile();
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        return new FileOutputStream(target);
    }

    private File targetFile() {
        if (TextUtils.isEmpty(savePath)) {
            return new File(downloader.getContext().getCacheDir(), TextUtils.isEmpty(name) ? "download" : name);
        }
        File path = new File(savePath);
        return path.isDirectory() || TextUtils.isEmpty(path.getName()) ? new File(path, name) : path;
    }

    private void finish(DownloadInfo info, BaseException e, int status) {
        info.setProgress(status, info.getCurBytes(), info.getTotalBytes());
        if (monitorDepend != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("status", status);
                json.put("url", url);
                json.put("cur_bytes", info.getCurBytes());
                json.put("total_bytes", info.getTotalBytes());
                json.put("event_page", monitorDepend.getEventPage());
                if (e != null) json.put("error_code", e.getErrorCode());
                monitorDepend.monitorLogSend(json);
            } catch (Exception ignored) {
                // a report that cannot be built is dropped
            }
        }
        IDownloadListener sub = subThreadListener;
        if (sub != null) {
            if (status == STATUS_SUCCESSED) sub.onSuccessed(info);
            else if (status == STATUS_CANCELED) sub.onCanceled(info);
            else sub.onFailed(info, e);
        }
        post(() -> {
            IDownloadDepend d = depend;
            if (d != null) d.monitorLogSend(info, e, status);
            eachMain(l -> {
                if (status == STATUS_SUCCESSED) l.onSuccessed(info);
                else if (status == STATUS_CANCELED) l.onCanceled(info);
                else l.onFailed(info, e);
            });
        });
    }

    private void eachMain(java.util.function.Consumer<IDownloadListener> call) {
        if (mainThreadListener != null) call.accept(mainThreadListener);
        List<IDownloadListener> extra = extraMainListeners;
        if (extra != null) for (IDownloadListener l : extra) call.accept(l);
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
