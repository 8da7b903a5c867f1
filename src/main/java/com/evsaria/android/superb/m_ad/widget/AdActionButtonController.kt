package com.evsaria.android.superb.m_ad.widget

import android.content.Context
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.interfaces.AdClickInterceptor
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The ad action button without a view of its own, for cells whose button is drawn by a Lynx
 * template: it binds the ad exactly as SimpleAdActionButton does (on a button that is never
 * attached), hands the resulting label to the template through TextCallback, and carries out a
 * click the template reports (logClick) as a click on that button.
 */
class AdActionButtonController(context: Context) : AdActionHandler {

    interface TextCallback {
        fun setButtonText(text: String)
    }

    private val button = SimpleAdActionButton(context)

    fun bind(
        dockerContext: DockerContext,
        adCell: AdFeedCell?,
        dependencyCenter: DependencyContainer,
        logConfig: SimpleAdActionButton.ClickLogConfig,
        textCallback: TextCallback? = null
    ) {
        button.bindAd(dockerContext, adCell, dependencyCenter, logConfig)
        textCallback?.setButtonText(button.text?.toString() ?: "")
    }

    fun setDownloadStatusListener(listener: DownloadStatusChangeListener?) {
        button.downloadStatusListener = listener
    }

    fun setAdInterceptor(interceptor: AdClickInterceptor?) {
        button.clickProxy = interceptor
    }

    /**
     * A click on the template's button: the bound ad's click runs (and is logged) as on the view
     * button. buttonType and params only say which template button it was.
     */
    fun logClick(buttonType: String?, params: LynxDownloadLogParams? = null) {
        button.performClick()
    }

    fun reset() {
        button.reset()
    }

    override fun onClick() {
        button.onClick()
    }

    override fun canHandle(): Boolean = button.canHandle()
}
