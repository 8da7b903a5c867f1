/*
 * Builds download event configs for ad click logging: a generic one, and one taken from a button's
 * click log config. Both turn off the V3 event flag, and both return PatchProxy's result instead
 * when it is supported. buildButtonEventConfig applies downloadRefer first, then lets at most one
 * scene branch adjust the config, chosen in a fixed priority order.
 */
package com.evsaria.android.superb.m_ad.download.factory

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.downloadad.api.download.AdDownloadEventConfig
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton

object AdDownloadEventConfigFactory {
    val instance: AdDownloadEventConfigFactory get() = this


    /**
     * The same clickTag is used for both the item and button tags, and both parameters default to
     * null.
     */
    fun buildEventConfig(clickTag: String? = null, refer: String? = null): AdDownloadEventConfig {
        val proxyResult = PatchProxy.proxy(arrayOf(clickTag, refer), this, changeQuickRedirect, false, 25152)
        return if (proxyResult.isSupported) {
            (proxyResult.result as AdDownloadEventConfig)
        } else {
            AdDownloadEventConfig.Builder()
                .setIsEnableV3Event(false)
                .setClickItemTag(clickTag)
                .setClickButtonTag(clickTag)
                .setRefer(refer)
                .build()
        }
    }

    fun buildButtonEventConfig(logConfig: SimpleAdActionButton.ClickLogConfig, isShortPlay: Boolean = false): AdDownloadEventConfig {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any?>(logConfig, (if (isShortPlay) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            25150)
        return if (proxyResult.isSupported) {
            (proxyResult.result as AdDownloadEventConfig)
        } else {
            // One tag serves the click, button and completed events.
            val builder = AdDownloadEventConfig.Builder()
                .setIsEnableV3Event(false)
                .setClickTag(logConfig.tag)
                .setClickButtonTag(logConfig.tag)
                .setCompletedEventTag(logConfig.tag)
            // Set first so a later branch can override it; the draw-ad and landing-page branches
            // leave it in place.
            logConfig.downloadRefer?.let {
                builder.setRefer(it)
            }
            // Branches are checked in order and only the first true flag applies. So short play
            // wins over draw ad, and isBound is used only when every earlier flag is false.
            if (isShortPlay) {
                builder.setRefer(logConfig.shortPlayLogRefer)
            } else if (logConfig.isDrawAd) {
                // Draw ads and landing pages both use the detail storage-deny label and download
                // scene 1, and log the no-charge click instead of the normal click.
                builder.setStorageDenyLabel("storage_deny_detail")
                    .setDownloadScene(1)
                    .setIsEnableClickEvent(false)
                    .setIsEnableNoChargeClickEvent(true)
            } else if (logConfig.isLandingPage) {
                builder.setClickStartLabel("click_start_detail")
                    .setClickPauseLabel("click_pause_detail")
                    .setClickContinueLabel("click_continue_detail")
                    .setClickInstallLabel("click_install_detail")
                    .setClickOpenLabel("click_open_detail")
                    .setStorageDenyLabel("storage_deny_detail")
                    .setDownloadScene(1)
                    .setIsEnableClickEvent(false)
                    .setIsEnableNoChargeClickEvent(true)
            } else if (logConfig.isInStreamAd) {
                // For example, referPrefix "feed_" yields refer "feed_download_button", which
                // replaces any downloadRefer.
                builder.setRefer("${logConfig.referPrefix}download_button")
                    .setIsEnableClickEvent(false)
                    .setIsEnableNoChargeClickEvent(true)
            } else if (logConfig.isMyCardAd) {
                builder.setRefer("download_card")
                    .setIsEnableClickEvent(false)
                    .setIsEnableNoChargeClickEvent(true)
            } else if (logConfig.isBound) {
                builder.setRefer("egg_download_button")
            }
            builder.build()
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
