/*
 * Sets up the splash-ad SDK once and decides, each time the app comes to the foreground, whether
 * to show a splash ad. `init` builds the SDK settings, passes in the common request parameters and
 * the origin-splash readiness check, and registers two hooks with `ActivityLifecycleTracker`. The
 * activity-created hook and `SplashLifecycleCallback` share the `needShowSplash` flag. `initOnce`
 * consumes that flag and sets `adShowing`. Changes to `adShowing` are reported to the registered
 * `AdPreloadListener`s.
 */
package com.evsaria.android.superb.m_ad.initializer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.concurrent.TTExecutors
import com.ss.android.ad.splash.SplashAdFactory
import com.ss.android.ad.splash.SplashAdInitServiceBuilder
import com.ss.android.ad.splashapi.AbsCommonParamsCallBackAdapter
import com.ss.android.ad.splashapi.AbsSplashAdUIConfigureCallBack
import com.ss.android.ad.splashapi.SplashAdLifecycleHandler
import com.ss.android.ad.splashapi.origin.ISplashAdModel
import com.ss.android.ad.splashapi.origin.OriginSplashOperation
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.lifecycle.SimpleActivityLifecycleCallbacks
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.interfaces.AdPreloadListener
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.superb.i_ad.interfaces.AdTrackable
import com.evsaria.android.superb.i_ad.interfaces.NoSplashPage
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.interfaces.AdActivityLifecycle
import com.evsaria.android.superb.m_ad.multi_splash_ads.AdInsideSplashUtil
import com.evsaria.android.superb.m_ad.multi_splash_ads.SplashPriorityHelper
import com.evsaria.android.superb.m_ad.util.ActivityLifecycleTracker
import com.evsaria.android.superb.m_ad.util.AdConfigConstants
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.SplashAdManager2
import com.evsaria.android.superb.m_ad.view.SplashAdActivity
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet

object SplashAdInitializer {
    private var initialized = false
    /**
     * True while a splash ad is set to play immediately; only `setAdShowing` changes it, and that
     * triggers listener notification.
     */
    private var adShowing = false

    /**
     * Adding a listener that is already present has no effect. Listeners may add or remove
     * themselves during a notification without disturbing the loop in progress.
     */
    private val listeners = CopyOnWriteArraySet<AdPreloadListener>()

    // 是否允许在下次进入前台时尝试展示开屏广告，只消费一次
    private var needShowSplash = true

    /**
     * Clears `needShowSplash` before `attachActivity` runs for an activity that should not show a
     * splash. When no activity is started, `shouldSkipSplash(activity, true)` decides; otherwise,
     * only a `NoSplashPage` activity blocks the splash.
     */
    private val activityLifecycleCallbacks = object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is AdSplashHost) {
                SplashAdManager2.setSplashAdHost(activity)
            }
            if (ActivityLifecycleTracker.startedCount == 0) {
                if (IAdService.shouldSkipSplash(activity, true)) {
                    needShowSplash = false
                }
            } else if (activity is NoSplashPage) {
                needShowSplash = false
            }
        }
    }

    fun init(context: Context) {
        // A second call returns here, so the SDK, UI configuration and lifecycle hooks are set up
        // only once.
        if (initialized) return
        initialized = true

        var splashSettings: JSONObject? = null
        try {
            // Missing settings fall back to an empty object. If this block throws partway,
            // `splashSettings` may still be null or partly filled, and it is passed to the SDK as
            // it stands.
            splashSettings = SettingService.getInstance().getValue(AdConfigConstants.SPLASH_AD_SDK_SETTINGS_KEY, AdConfigConstants.EMPTY_JSON, "bds_ad_settings") ?: JSONObject()
            // A key is filled in only when the stored settings lack it, so values supplied by
            // settings are never overwritten.
            if (!splashSettings.has("enable_click_non_banner_area")) {
                splashSettings.put("enable_click_non_banner_area", if (AdSettings.isSplashClickAreaEnabled()) 0 else 1)
            }
            if (!splashSettings.has("enable_shake_ad_compliance")) {
                splashSettings.put("enable_shake_ad_compliance", if (AdInsideSplashUtil.insideAdShakeEnable()) 0 else 1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // The SDK is initialized first, so the UI configure object and lifecycle handler below are
        // obtained from an already set-up factory.
        SplashAdFactory.init(context, SplashAdInitServiceBuilder.Builder()
                .setCommonParamsCallBack(CommonParamsProvider())
                .setNetWorkExecutor(TTExecutors.getNormalExecutor())
                .setScheduleDispatcherExecutor(TTExecutors.getCPUThreadPool())
                .setTrackDispatcherExecutor(TTExecutors.getNormalExecutor())
                .setOriginSplashOperation(OriginSplashOperator())
                .setSplashSettingsJson(splashSettings)
                .build())

        AdInsideSplashUtil.init(context)

        SplashAdFactory.getSplashAdUiConfigure(context)
                .setSplashAdUIConfigCallBack(SplashUiConfigCallback(context))
                .setSplashTheme(R.style.Theme_AppCompat_AdSplash)
                .setSplashSkipButtomBottomHeight(35)
                .setSplashVideoScaleType(AdSettings.getSplashVideoScaleType())

        val splashAdLifecycleHandler = SplashAdFactory.getSplashAdLifeCycleHandler(context)
        // The SDK lifecycle handler is fed foreground and background events through the tracker's
        // ad listeners.
        ActivityLifecycleTracker.adListeners.add(SplashLifecycleCallback(splashAdLifecycleHandler))
        ActivityLifecycleTracker.lifecycleCallbacks.add(activityLifecycleCallbacks)
    }

    fun getLogoDrawableId(context: Context?): Int {
        // The strategy value is read and then written back unchanged under the same key.
        val logoType = SettingService.getInstance().getValue("bds_splash_ad_logo_optimize_strategy", 0, "bds_ad_settings")
        SettingService.getInstance().setValue("bds_splash_ad_logo_optimize_strategy", logoType, "bds_ad_settings")
        // Example: strategy 1 selects the small logo, 2 the transparent placeholder, and 0 or any
        // other value, such as 3, the default logo.
        val id = when (logoType) {
            1 -> R.drawable.ad_ic_splash_logo_small
            2 -> R.drawable.ad_ic_transparent_placeholder
            else -> R.drawable.ad_ic_splash_logo
        }
        val c = context ?: ContextSupplier.getApplicationContext()
        // If the chosen drawable cannot be loaded, the default logo id is returned instead.
        return if (ContextCompat.getDrawable(c, id) != null) id else {
            R.drawable.ad_ic_splash_logo
        }
    }

    private val uuid: String
        get() {
            // In basic-function mode, with hiding enabled in settings, the SDK receives an empty
            // string instead of the id.
            if (shouldHideDeviceIds()) {
                return ""
            }

            return AppLogService.get()?.uuid ?: ""
        }

    private val openUUID: String
        get() {
            if (shouldHideDeviceIds()) {
                return ""
            }

            return AppLogService.get()?.openUUID ?: ""
        }

    // 基础功能模式下，由配置决定是否不向开屏SDK提供设备标识
    private fun shouldHideDeviceIds(): Boolean {
        // Outside basic-function mode, ids are never hidden, whatever the setting says.
        if (!PrivacyDialogHelper.isBasicFuncUsed()) {
            return false
        }
        return SettingService.getInstance().getValue(AdConfigConstants.KEY_HIDE_DEVICE_ID_IN_BASIC_MODE, AdConfigConstants.DEFAULT_HIDE_DEVICE_ID_IN_BASIC_MODE, "bds_ad_settings")
    }

    /**
     * 判断本次是否需要展示开屏广告，标记只消费一次
     */
    fun initOnce(): Boolean {
        // Basic-function mode never shows a splash and leaves `needShowSplash` untouched.
        if (PrivacyDialogHelper.isBasicFuncUsed()) {
            return false
        }

        if (!needShowSplash) {
            return false
        }
        // The flag is cleared before anything else, so only one call per foreground entry can get
        // past the check above.
        needShowSplash = false
        SplashAdManager2.reset()

        // The return value and `adShowing` both follow the priority switch. Example: with priority
        // on, `adShowing` becomes true, listeners get true, and the caller shows the ad.
        val playImmediately = SplashPriorityHelper.isPriorityEnabled()
        setAdShowing(playImmediately)
        return playImmediately
    }

    private class OriginSplashOperator : OriginSplashOperation {
        /**
         * Returns true only when every check passes. The ad id must be non-empty; there must be no
         * current activity, or it must be the splash host; the host's top view controller must be
         * attached; the cached video path must be non-empty and the file must exist. On success,
         * the model is stored in `SplashAdManager2`.
         */
        override fun isOriginSplashAdPlayReady(splashAdModel: ISplashAdModel, shouldPlayAdImmediately: Boolean): Boolean {
            if (TextUtils.isEmpty(splashAdModel.splashAdId)) {
                return false
            }

            val activity = SplashAdManager2.activity
            val splashAdHost = SplashAdManager2.splashAdHost
            if (activity == null || splashAdHost == activity) {
                if (splashAdHost != null) {
                    val fragment = splashAdHost.topViewController
                    if (fragment != null && fragment.isAttached) {

                        val videoPath = splashAdModel.videoDiskCachePath
                        if (videoPath != null && videoPath.isNotEmpty()) {
                            // Stays null if `exists()` throws, and the `== true` test then treats
                            // that the same as a missing file.
                            var videoFileExist: Boolean? = null
                            try {
                                videoFileExist = File(videoPath).exists()
                            } catch (e: Exception) {
                            }

                            if (videoFileExist == true) {
                                SplashAdManager2.setSplashAdModel(splashAdModel)
                                return true
                            }
                        }
                    }
                }
            }

            return false
        }

        /**
         * Left empty, so no origin-splash resources are preloaded here.
         */
        override fun preloadOriginSplashResources(awesomeSplashAds: MutableList<String>, splashAdModels: MutableList<ISplashAdModel>) {
        }
    }

    private class SplashUiConfigCallback constructor(private val context: Context) : AbsSplashAdUIConfigureCallBack() {
        override fun getSplashLogoDrawableId(logoType: Int): Int {
            // The SDK's `logoType` argument is ignored; the logo is chosen from settings by
            // `getLogoDrawableId`.
            return getLogoDrawableId(context)
        }
    }

    /**
     * Supplies the app and device parameters the SDK attaches to its requests. Ids missing from
     * the log service become empty strings, and the UUID and open UUID also follow
     * `shouldHideDeviceIds`.
     */
    private class CommonParamsProvider : AbsCommonParamsCallBackAdapter() {
        override fun getAid(): String {
            return AppConfig.getAID().toString()
        }

        override fun getAppName(): String {
            return AppConfig.getAppName()
        }

        override fun getChannel(): String {
            return AppConfig.getChannel()
        }

        override fun getVersionName(): String {
            return AppConfig.getSSVersionName()
        }

        override fun getVersionCode(): String {
            return AppConfig.getSSVersionCode().toString()
        }

        override fun getUpdateVersionCode(): String {
            return AppConfig.getUpdateVersionCode().toString()
        }

        override fun getManifestVersionCode(): String {
            return AppConfig.getManifestVersionCode().toString()
        }

        override fun getLanguage(): String {
            return Locale.getDefault().language ?: ""
        }

        override fun getInstallId(): String {
            return AppLogService.get()?.installId ?: ""
        }

        override fun getDeviceId(): String {
            return AppLogService.get()?.deviceId ?: ""
        }

        override fun getOpenUdid(): String {
            return openUUID
        }

        override fun getUUID(): String {
            return uuid
        }
    }

    private class SplashLifecycleCallback constructor(private val lifecycleHandler: SplashAdLifecycleHandler) : AdActivityLifecycle {
        override fun onResume() {
        }

        /**
         * Tells the SDK the app is in the foreground and records the activity. It may clear
         * `needShowSplash` for skipped activities or a recently closed mini app, then tries to
         * show a splash. The splash, tracked and already-showing cases are excluded before
         * `initOnce`, so they do not consume the flag.
         */
        override fun attachActivity(activity: Activity) {
            lifecycleHandler.onAppForeground()

            SplashAdManager2.setActivity(activity)

            if (IAdService.shouldSkipSplash(activity) || ActivityLifecycleTracker.isRecentlyClosedMiniApp) {
                needShowSplash = false
            }

            if (!adShowing && activity != null && activity !is SplashAdActivity && activity !is AdTrackable && SplashAdInitializer.initOnce()) {
                SplashPriorityHelper.showSplashAd(activity)
            }
            // Reset after every attach, so the next foreground entry starts out allowed unless a
            // created-activity check clears it again.
            needShowSplash = true
        }

        override fun detachActivity(activity: Activity) {
            lifecycleHandler.onAppBackground()
            // Re-arms the flag whenever the app goes to the background.
            needShowSplash = true
        }
        override fun onPause() {
            // Reports `onAppDestroy` to the SDK and drops the stored activity.
            lifecycleHandler.onAppDestroy()
            SplashAdManager2.setActivity(null)
        }
    }

    fun isAdShowing(): Boolean {
        return  adShowing
    }

    fun setAdShowing(playImmediately: Boolean) {
        // Listeners are notified only on a real change. Example: false to true notifies each
        // listener with true, while true to true notifies none.
        if (adShowing != playImmediately) {
            adShowing = playImmediately
            for (listener in listeners) {
                listener.onPreloadChanged(playImmediately)
            }
        }
    }

    fun addListener(listener: AdPreloadListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AdPreloadListener) {
        listeners.remove(listener)
    }

}
