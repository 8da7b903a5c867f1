// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader.constants.DownloadStatus): the task states
// (the same codes the task reports: 1..8 and 11 on the way, -3 done, -1 failed, -2 paused, -4 canceled).
package com.ss.android.socialbase.downloader.constants;

public final class DownloadStatus {
    private DownloadStatus() {
    }

    public static boolean isDownloading(int status) {
        return status > 0 && status != 11;
    }
}
