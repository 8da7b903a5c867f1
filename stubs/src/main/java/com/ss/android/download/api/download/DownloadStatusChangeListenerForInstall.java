// Stand-in for the ad download SDK (com.ss.android.download.api): told when a finished download waits for its install.
package com.ss.android.download.api.download;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadStatusChangeListenerForInstall {
    void onWaitingDownloadCompleteHandler(DownloadInfo downloadInfo);
}
