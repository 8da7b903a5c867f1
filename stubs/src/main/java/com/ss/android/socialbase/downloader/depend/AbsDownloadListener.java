// Stand-in for the socialbase downloader SDK's listener base: every callback does nothing until overridden.
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class AbsDownloadListener implements IDownloadListener {
    @Override
    public void onStart(DownloadInfo downloadInfo) {
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
    }

    @Override
    public void onSuccessed(DownloadInfo downloadInfo) {
    }

    @Override
    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
    }

    /** A paused download (tasks of this stand-in are never paused, so this is not called). */
    public void onPause(DownloadInfo downloadInfo) {
    }
}
