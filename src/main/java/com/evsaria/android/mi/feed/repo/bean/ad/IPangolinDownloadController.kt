package com.evsaria.android.mi.feed.repo.bean.ad

/**
 * Controls an ad's app download: pauses a running one, resumes a paused one.
 */
interface IPangolinDownloadController {
    fun changDownloadStatus()

    /** Cancels the ad's app download. */
    fun cancelDownload() {}
}
