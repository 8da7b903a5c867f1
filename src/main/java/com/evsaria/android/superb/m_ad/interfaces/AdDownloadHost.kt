/*
 * Contract for a download control tied to an ad feed cell. bind supplies the docker context,
 * dependencies, cell and tracking values. show, hide and onClick act on the control, and status
 * listeners and a click interceptor can be attached to it.
 */
package com.evsaria.android.superb.m_ad.interfaces

import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

interface AdDownloadHost {
    fun onClick()
    fun bind(context: DockerContext, dependency: DependencyContainer, adCell: AdFeedCell, trackParams: AdTrackParams)
    fun show()
    fun hide()
    fun addStatusListener(listener: DownloadStatusChangeListener)
    fun removeStatusListener(listener: DownloadStatusChangeListener)
    fun setClickInterceptor(interceptor: AdClickInterceptor)

    /**
     * Tracking values passed to bind: tag is required, and referPrefix and clickLabel have
     * defaults.
     */
    class AdTrackParams(
        val tag: String,
        val referPrefix: String = "",
        val clickLabel: String = "click"
    )
}
