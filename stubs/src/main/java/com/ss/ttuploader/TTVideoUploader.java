// Stand-in for the ttuploader SDK (com.ss.ttuploader): uploads the set video file on its own thread
// (UploadClient) and reports the stored video's id and cover through the listener.
package com.ss.ttuploader;

import org.json.JSONObject;

import java.io.File;

public class TTVideoUploader {
    private TTVideoUploaderListener listener;
    private String pathName;
    private String domain;
    private String auth;
    private int sliceTimeout = 15;
    private volatile boolean stopped;

    public void setListener(TTVideoUploaderListener listener) {
        this.listener = listener;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setVideoUploadDomain(String domain) {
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

    /**
     * From here through setEnableUpHost the setters have empty bodies, so this stub ignores their
     * arguments and sends the video in a single request, while the SDK's uploader applies such
     * settings to its upload.
     */
    public void setEnableBigFile(int enable) {
    }

    public void setOpenBoe(boolean open) {
    }

    public void setEnableExternNet(int enable) {
    }

    public void setFileUploadDomain(String domain) {
    }

    public void setFileRetryCount(int count) {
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

    public void setPoster(float poster) {
    }

    public void setEnableHttps(int enable) {
    }

    public void setEnableServerHost(int enable) {
    }

    public void setEnableUpHost(int enable) {
    }

    public void start() {
        stopped = false;
        Thread worker = new Thread(this::run, "tt-video-upload");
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
        TTVideoInfo info = new TTVideoInfo();
        JSONObject event = new JSONObject();
        try {
            JSONObject data = UploadClient.send(domain, "bds/upload/video/", auth, new File(pathName), sliceTimeout);
            if (stopped) {
                return;
            }
            info.mVideoId = data.optString("uri");
            info.mCoverUri = info.mVideoId + "~cover";
            info.mCoverUrl = UploadClient.base(domain) + info.mCoverUri;
            event.put("status", "success").put("vid", info.mVideoId);
            UploadEventManager.instance.addVideoEvent(event);
            notify(1, 100, info);
            notify(0, 0, info);
        } catch (Exception e) {
            try {
                event.put("status", "fail").put("error", String.valueOf(e.getMessage()));
            } catch (org.json.JSONException ignored) {
            }
            UploadEventManager.instance.addVideoEvent(event);
            if (!stopped) {
                notify(2, 0, info);
            }
        }
    }

    private void notify(int what, long value, TTVideoInfo info) {
        TTVideoUploaderListener l = listener;
        if (l != null) {
            l.onNotify(what, value, info);
        }
    }
}
