// Stand-in for the ad download SDK (com.ss.android.download.api): progress snapshot of a download.
package com.ss.android.download.api.model;

public class DownloadShortInfo {
    public long id;
    public int status;
    public long currentBytes;
    public long totalBytes;
    public String fileName;
    public boolean onlyWifi;
    public int failStatus;

    /** Takes the id, status, bytes, file name and Wi-Fi flag of the record. */
    public void updateFromNewDownloadInfo(com.ss.android.socialbase.downloader.model.DownloadInfo info) {
        if (info == null) {
            return;
        }
        id = info.getId();
        status = info.getStatus();
        currentBytes = info.getCurBytes();
        totalBytes = info.getTotalBytes();
        fileName = info.getName();
        onlyWifi = info.isOnlyWifi();
    }
}
