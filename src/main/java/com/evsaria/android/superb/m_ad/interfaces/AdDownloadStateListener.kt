/*
 * Turns download status callbacks into one AdDownloadState and reports only real changes. Each
 * status-change callback maps to a state and goes through setCurrentState. setCurrentState stores
 * that state and then calls the overridable onStateChanged, which is where subclasses react.
 */
package com.evsaria.android.superb.m_ad.interfaces

import com.ss.android.download.api.download.DownloadController
import com.ss.android.download.api.download.DownloadEventConfig
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo

open class AdDownloadStateListener : AdDownloadListener {
    /**
     * Starts at NOT_SET, so the first report of any other state triggers onStateChanged.
     */
    private var currentState: AdDownloadState = AdDownloadState.NOT_SET

    // Only notifies onStateChanged when the state actually changes.
    fun setCurrentState(state: AdDownloadState) {
        if (this.currentState != state) {
            this.currentState = state
            onStateChanged(state)
        }
    }

    /**
     * Fires onStateChanged(NOT_SET) unless the state is already NOT_SET. The next real state then
     * notifies again even if it matches the state held before: ACTIVE, reset, ACTIVE gives two
     * ACTIVE notifications.
     */
    fun resetState() {
        setCurrentState(AdDownloadState.NOT_SET)
    }

    open fun onStateChanged(state: AdDownloadState) {}

    override fun onIdle() {
        setCurrentState(AdDownloadState.IDLE)
    }

    override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?) {
        setCurrentState(AdDownloadState.START)
    }

    override fun onDownloadPaused(shortInfo: DownloadShortInfo?, percent: Int) {
        setCurrentState(AdDownloadState.PAUSE)
    }

    override fun onDownloadFailed(shortInfo: DownloadShortInfo?) {
        setCurrentState(AdDownloadState.FAILED)
    }

    /**
     * Percent is ignored here. Active callbacks at 10 and then 40 notify only once, because the
     * state stays ACTIVE.
     */
    override fun onDownloadActive(shortInfo: DownloadShortInfo?, percent: Int) {
        setCurrentState(AdDownloadState.ACTIVE)
    }

    override fun onDownloadFinished(shortInfo: DownloadShortInfo?) {
        setCurrentState(AdDownloadState.FINISH)
    }

    override fun onInstalled(shortInfo: DownloadShortInfo?) {
        setCurrentState(AdDownloadState.INSTALLED)
    }

    /**
     * The DownloadCompletedListener callbacks from here on leave currentState unchanged.
     */
    override fun onCanceled(downloadInfo: DownloadInfo) {
    }

    override fun onDownloadFailed(downloadInfo: DownloadInfo, exception: BaseException?, packageName: String?) {
    }

    override fun onDownloadFinished(downloadInfo: DownloadInfo, packageName: String?) {
    }

    /**
     * Only the two-argument onDownloadStart above sets START; this three-argument overload does
     * nothing.
     */
    override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?, downloadEventConfig: DownloadEventConfig?) {
    }

    override fun onInstalled(downloadInfo: DownloadInfo?, packageName: String?) {
    }
}
