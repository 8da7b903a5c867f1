/*
 * Bundles the module's dependency objects in one holder and hands them out through getters. Every
 * app-level getter returns the same hostDepend, and the UI and toast getters return uiConfig.
 * Reassigning a var field therefore changes what all of its getters return from then on.
 * routerDepend builds a new HomeRouter on each call, and its openHome calls
 * hostDepend.openChannel.
 */
package com.evsaria.android.sp_module.shortplay.depend

import android.content.Context

data class Depends(
    var uiConfig: UiConfig,
    var settingsConfig: SettingsConfig,
    var videoConfig: VideoConfigDepend,
    var hostDepend: AppConfig2,
    val adService: AdDepend,
    val videoPreloadService: VideoPreloadDepend,
    val rewardService: RewardDepend
) {
    /** The host's app values, under the names the module's readers use. */
    val appConfig: AppConfig2
        get() = hostDepend

    fun getAppInfo(): AppConfig2 = hostDepend

    fun getAppInfoDepends(): AppConfig2 = hostDepend

    fun getAppDepend(): AppConfig2 = hostDepend

    fun appDepend(): AppConfig2 = hostDepend

    fun getAppEnv(): AppConfig2 = hostDepend

    fun getHostConfig(): AppConfig2 = hostDepend

    fun getUiDepend(): UiConfig = uiConfig
    fun getPageDepend(): UiConfig = uiConfig

    fun toastDepend(): UiConfig = uiConfig

    fun getToastDepend(): UiConfig = uiConfig

    fun getVideoPreloader(): VideoPreloadDepend = videoPreloadService
    fun settingDepend(): SettingsConfig = settingsConfig
    fun getVideoSettings(): VideoConfigDepend = videoConfig
    fun getLoginDepend(): AppConfig2 = hostDepend

    /** Opens the app's home channel (the host's openChannel). */
    fun routerDepend(): HomeRouter = HomeRouter { context -> hostDepend.openChannel(context) }

    /**
     * A single-method interface, so a lambda can implement it.
     */
    fun interface HomeRouter {
        fun openHome(context: Context)
    }
}
