// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): the record of one download task.
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private final int id;
    private final String url;
    private final String name;
    private final String packageName;
    private long curBytes;
    private long totalBytes;
    private int status;
    private boolean onlyWifi;
    private long downloadTime;
    private String targetFilePath;
    private int appVersionCode;

    public DownloadInfo(int id, String url, String name, String packageName) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /** The task finished and its file is complete. */
    public boolean isDownloaded() {
        return status == DownloadTask.STATUS_SUCCESSED;
    }

    public int getStatus() {
        return status;
    }

    /** How long the finished download took, in milliseconds. */
    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public void setProgress(int status, long curBytes, long totalBytes) {
        this.status = status;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
    }

    /** The folder the file goes to. */
    public String getSavePath() {
        if (targetFilePath == null) {
            return null;
        }
        java.io.File path = new java.io.File(targetFilePath);
        return path.isDirectory() ? path.getPath() : path.getParent();
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }
}
