package com.evsaria.android.m_lynx.service

import android.app.Application
import android.content.Context
import com.evsaria.android.i_live_saas.ILynxLiveService
import com.evsaria.android.m_lynx.component.livePlayer.LynxLiveService
import com.evsaria.android.m_lynx.init.LynxInitializer
import com.evsaria.android.m_lynx.page.LynxSwitchItemView
import com.evsaria.android.m_lynx.page.immersivead.ImmersiveAdPresenter
import com.evsaria.android.m_lynx.page.lynxad.LynxAdContainer
import com.evsaria.android.m_lynx.page.shortplay.LynxShortPlayAdView
import com.evsaria.android.m_lynx.page.shortplay.ShortPlayAdController
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.module.i_lynx.LynxCheckableView
import com.evsaria.android.module.i_lynx.LynxDetailBannerAdService
import com.evsaria.android.module.i_lynx.LynxFeedAdService
import com.evsaria.android.module.i_lynx.LynxImmersiveView
import com.evsaria.android.module.i_lynx.LynxNotificationService
import com.evsaria.android.module.i_lynx.LynxShortPlayView
import com.evsaria.android.module.i_lynx.LynxTemplateView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The Lynx module's entry (ILynxService): hands out the module's Lynx cards (feed ad, immersive ad, short-play ad,
 * * live templates, setting switches) and answers its switches from LynxInitializer's lynx_settings.
 */
object LynxService : ILynxService {
    private val liveService = LynxLiveService()

    /** Feed ads drawn by a Lynx template: the template is picked by the dispatch method in lynx_settings. */
    private val feedAdService = object : LynxFeedAdService {
        override fun createFeedAdView(context: DockerContext, holder: DependencyContainer): LynxTemplateView? =
            LynxAdContainer(context, holder)

        override val viewType: Int
            get() = LynxInitializer.getFeedAdTemplateDispatchMethod()

        override val videoTemplateUrl: String?
            get() = LynxInitializer.getFeedAdVideoSchema()

        override val imageTemplateUrl: String?
            get() = LynxInitializer.getFeedAdImageSchema()

        override fun getAdSource(): String = "lynx"

        override fun getAdLabel(): String = ""
    }

    /** Setting switches: a Lynx card when lynx_settings names the setting list card, else the native row. */
    private val notificationService = object : LynxNotificationService {
        override fun getChannelId(): String? = LynxInitializer.getSettingPageListCardSchema().ifEmpty { null }

        override fun createNotification(
            context: Context,
            template: String,
            data: String?,
            layoutId: Int,
            openSettings: Boolean
        ): LynxCheckableView? = LynxSwitchItemView(context, template, data, layoutId, openSettings)
    }

    override fun feedAdService(): LynxFeedAdService? = feedAdService

    /** No banner ad service: detail banners bind DetailBannerAd themselves. */
    override fun detailBannerAdService(): LynxDetailBannerAdService? = null

    override fun lynxLiveService(): ILynxLiveService = liveService

    override fun notificationService(): LynxNotificationService? = notificationService

    override fun createImmersiveTemplate(activity: Context, template: String): LynxImmersiveView =
        ImmersiveAdPresenter(activity, template)

    /** The short-play ad card over the template the caller names. */
    override fun createShortPlayImmersiveTemplate(activity: Context, template: String): LynxShortPlayView =
        ShortPlayAdController(activity, template)

    override fun createVideoLiveTemplate(activity: Context, template: String): LynxShortPlayView =
        LynxShortPlayAdView(activity, template)

    override fun enableGromreFeedAd(): Boolean = LynxInitializer.isFeedAdGromoreEnabled()

    override fun searchPageSchema(): String = LynxInitializer.getSearchPageSchema()

    /** The tester's switch from the settings page: Lynx ad videos show their bottom-right label from now on. */
    override fun notifyShowLynxRightBottomLabel() {
        LynxLabelConfig.forceShow = true
    }

    override fun isLynxReady(): Boolean = LynxInitializer.isTTLynxAvailable()

    /** Runs the Lynx set-up now when it has not run yet (the launch task may still be waiting). */
    override fun forceInitLynx(application: Application) {
        if (!LynxInitializer.isTTLynxAvailable()) {
            LynxInitializer.init3(application, false)
        }
    }
}
