/*
 * Callbacks for each stage of an ad's app download: idle, active, paused, failed, finished and
 * installed. Byte counts give the total and the current progress.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

/**
 * Progress of the app download an ad starts.
 */
interface IPangolinDownloadListener {
    fun onIdle()
    fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
    fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
    fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
    fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?)
    fun onInstalled(fileName: String?, appName: String?)
}
