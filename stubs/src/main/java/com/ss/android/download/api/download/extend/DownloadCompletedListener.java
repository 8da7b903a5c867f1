// Stand-in for the ad download SDK (com.ss.android.download.api): global download outcomes.
package com.ss.android.download.api.download.extend;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadCompletedListener {
    void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig downloadEventConfig);

    void onDownloadFinished(DownloadInfo downloadInfo, String packageName);

    void onDownloadFailed(DownloadInfo downloadInfo, BaseException baseException, String packageName);

    void onCanceled(DownloadInfo downloadInfo);

    void onInstalled(DownloadInfo downloadInfo, String packageName);
}
