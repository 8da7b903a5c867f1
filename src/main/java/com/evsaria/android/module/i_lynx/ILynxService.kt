/*
 * Declares the central service that hands out feed ad, detail banner, live and notification
 * services and builds immersive, short-play and video-live template views from a context and a
 * template string.
 */
package com.evsaria.android.module.i_lynx

import android.app.Application
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.i_live_saas.ILynxLiveService

interface ILynxService : IService {
    /**
     * Nullable; among the service getters only lynxLiveService is declared non-null.
     */
    fun feedAdService(): LynxFeedAdService?

    fun detailBannerAdService(): LynxDetailBannerAdService?

    fun lynxLiveService(): ILynxLiveService

    fun notificationService(): LynxNotificationService?

    fun createImmersiveTemplate(activity: Context, template: String): LynxImmersiveView

    fun createShortPlayImmersiveTemplate(activity: Context, template: String): LynxShortPlayView

    fun createVideoLiveTemplate(activity: Context, template: String): LynxShortPlayView

    fun enableGromreFeedAd(): Boolean

    fun searchPageSchema(): String

    fun notifyShowLynxRightBottomLabel()

    fun isLynxReady(): Boolean

    fun forceInitLynx(application: Application)
}
