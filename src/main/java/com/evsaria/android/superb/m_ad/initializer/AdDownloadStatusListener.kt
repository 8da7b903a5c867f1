/*
 * Passes download state changes from the downloader library to the ad SDK's IDownloadStatus, one
 * callback to one callback. States that carry progress pack the short info's current and total
 * bytes into an AdDownloadInfo, and the percent argument is dropped. When status is null, every
 * callback does nothing.
 */
package com.evsaria.android.superb.m_ad.initializer

import com.ss.android.download.api.download.DownloadController
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.excitingvideo.IDownloadStatus
import com.ss.android.excitingvideo.model.AdDownloadInfo

class AdDownloadStatusListener(
    private val status: IDownloadStatus?
) : DownloadStatusChangeListener {

    override fun onIdle() {
        status?.onIdle()
    }

    override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?) {
        status?.onDownloadStart()
    }

    override fun onDownloadPaused(shortInfo: DownloadShortInfo?, percent: Int) {
        // A null shortInfo makes both byte counts -1, so the receiver gets AdDownloadInfo(-1, -1)
        // and never a null info. The failed, active, finished and installed callbacks below use
        // the same fallback.
        status?.onPause(AdDownloadInfo(shortInfo?.currentBytes ?: -1, shortInfo?.totalBytes ?: -1))
    }

    override fun onDownloadFailed(shortInfo: DownloadShortInfo?) {
        status?.onFail(AdDownloadInfo(shortInfo?.currentBytes ?: -1, shortInfo?.totalBytes ?: -1))
    }

    override fun onDownloadActive(shortInfo: DownloadShortInfo?, percent: Int) {
        status?.onDownloading(AdDownloadInfo(shortInfo?.currentBytes ?: -1, shortInfo?.totalBytes ?: -1))
    }

    override fun onDownloadFinished(shortInfo: DownloadShortInfo?) {
        status?.onFinish(AdDownloadInfo(shortInfo?.currentBytes ?: -1, shortInfo?.totalBytes ?: -1))
    }

    override fun onInstalled(shortInfo: DownloadShortInfo?) {
        status?.onInstalled(AdDownloadInfo(shortInfo?.currentBytes ?: -1, shortInfo?.totalBytes ?: -1))
    }
}
