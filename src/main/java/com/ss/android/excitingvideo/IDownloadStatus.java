package com.ss.android.excitingvideo;

import com.ss.android.excitingvideo.model.AdDownloadInfo;

/**
 * Download state of the app an exciting-video ad offers, as the host's downloader reports it
 * (the host's AdDownloadStatusListener forwards each downloader callback to one of these).
 */
public interface IDownloadStatus {
    void onIdle();

    void onDownloadStart();

    void onDownloading(AdDownloadInfo info);

    void onPause(AdDownloadInfo info);

    void onFail(AdDownloadInfo info);

    void onFinish(AdDownloadInfo info);

    void onInstalled(AdDownloadInfo info);
}
