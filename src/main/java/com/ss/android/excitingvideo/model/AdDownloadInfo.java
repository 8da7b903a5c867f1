package com.ss.android.excitingvideo.model;

/**
 * Bytes done and total of an ad's app download; -1 when the downloader gave none.
 */
public class AdDownloadInfo {
    private final long currentBytes;
    private final long totalBytes;

    public AdDownloadInfo(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
