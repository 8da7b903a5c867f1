// Stand-in for the ttuploader SDK (com.ss.ttuploader): uploads the set image files one by one on its own thread
// (UploadClient), reporting progress, each file's uri and the end through the listener.
package com.ss.ttuploader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class TTImageUploader {
    private final int mode;
    private TTImageUploaderListener listener;
    private String[] filePaths = new String[0];
    private String domain;
    private String auth;
    private int sliceTimeout = 15;
    private int fileRetryCount;
    private volatile boolean stopped;

    public TTImageUploader() {
        this(0);
    }

    /** mode 2: the host wants each file's meta info as well. */
    public TTImageUploader(int mode) {
        this.mode = mode;
    }

    public void setListener(TTImageUploaderListener listener) {
        this.listener = listener;
    }

    public void setFilePath(int count, String[] paths) {
        this.filePaths = paths == null ? new String[0] : java.util.Arrays.copyOf(paths, Math.min(count, paths.length));
    }

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setAuthorization(String auth) {
        this.auth = auth;
    }

    public void setSliceTimeout(int seconds) {
        if (seconds > 0) {
            this.sliceTimeout = seconds;
        }
    }

    public void setFileRetryCount(int count) {
        this.fileRetryCount = Math.max(0, count);
    }

    /**
     * From here through setOpenBoe the setters have empty bodies, so this stub ignores their
     * arguments and uploads every file the same way, while the SDK's uploader applies such
     * settings to its upload.
     */
    public void setFileUploadDomain(String domain) {
    }

    public void setSocketNum(int num) {
    }

    public void setUploadCookie(String cookie) {
    }

    public void setUserKey(String userKey) {
    }

    public void setMaxFailTime(int seconds) {
    }

    public void setSliceSize(int size) {
    }

    public void setSliceReTryCount(int count) {
    }

    public void setEnableHttps(int enable) {
    }

    public void setOpenBoe(boolean open) {
    }

    public void start() {
        stopped = false;
        Thread worker = new Thread(this::run, "tt-image-upload");
        worker.setDaemon(true);
        worker.start();
    }

    public void stop() {
        stopped = true;
    }

    public void close() {
        stopped = true;
    }

    private void run() {
        boolean failed = false;
        for (int i = 0; i < filePaths.length && !stopped; i++) {
            TTImageInfo info = new TTImageInfo();
            info.mFileIndex = i;
            JSONObject event = new JSONObject();
            try {
                event.put("file_index", i);
                JSONObject data = null;
                Exception last = null;
                for (int attempt = 0; attempt <= fileRetryCount && data == null; attempt++) {
                    try {
                        data = UploadClient.send(domain, "bds/upload/image/", auth, new File(filePaths[i]), sliceTimeout);
                    } catch (Exception e) {
                        last = e;
                    }
                }
                if (data == null) {
                    throw last;
                }
                info.mImageUri = data.optString("uri");
                JSONObject meta = new JSONObject();
                meta.put("size", data.optLong("size"));
                if (mode == 2) {
                    info.mMetaInfo = meta.toString();
                }
                event.put("status", "success").put("uri", info.mImageUri);
                UploadEventManager.instance.addImageEvent(event);
                notify(1, 100, info);
                notify(3, 0, info);
            } catch (Exception e) {
                failed = true;
                try {
                    event.put("status", "fail").put("error", String.valueOf(e.getMessage()));
                } catch (JSONException ignored) {
                }
                UploadEventManager.instance.addImageEvent(event);
                notify(4, 0, info);
                break;
            }
        }
        if (stopped) {
            return;
        }
        notify(failed ? 2 : 0, 0, new TTImageInfo());
    }

    private void notify(int what, long value, TTImageInfo info) {
        TTImageUploaderListener l = listener;
        if (l != null) {
            l.onNotify(what, value, info);
        }
    }
}
