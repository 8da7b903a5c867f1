/*
 * Decides whether a GroMore splash ad may appear and, if so, asks the IGroMoreService to load one
 * with parameters read from the "bds_ad_settings" group of SettingService. showSplashAd first
 * checks the privacy state and the minimum interval since the last splash. It then resolves an
 * Activity and registers a callback that drives the AdSplashController. A failed load or show
 * hides the splash, a shown ad makes it visible, and a skip or close finishes it.
 */
package com.evsaria.android.superb.m_ad.multi_splash_ads

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_gromore.IGroMoreService
import com.evsaria.android.superb.i_gromore.model.AdContainerBinder
import com.evsaria.android.superb.i_gromore.model.SplashAdParams
import com.evsaria.android.superb.i_gromore.listener.SplashAdListener
import com.evsaria.android.superb.m_ad.interfaces.AdSplashController
import com.evsaria.android.superb.m_ad.util.AdConfigConstants
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import kotlin.math.abs

object GroMoreSplashAdStrategy : AbsSplashAdStrategy() {
    override fun getStrategyType(): Int {
        return 3
    }

    override fun isEnabled(): Boolean {
        // Both privacy checks return false before the interval is read, so no setting lookup
        // happens while either holds.
        if (PrivacyDialogHelper.shouldShowPrivacyDialog()) {
            return false
        }
        if (PrivacyDialogHelper.isBasicFuncUsed()) {
            return false
        }
        return isIntervalElapsed()
    }

    private fun isIntervalElapsed(): Boolean {
        // With abs, a last-show time in the future counts by its distance too. For example, with a
        // 30000 ms interval, a splash shown 20000 ms ago gives false.
        return abs(System.currentTimeMillis() - SplashStrategyUtils.TimeUtils.getLastSplashShowTime()) >= getIntervalMs()
    }

    private fun getIntervalMs(): Int {
        // The setting is in seconds, so a stored 30 becomes a 30000 ms interval.
        return SettingService.getInstance().getValue(
            AdConfigConstants.GROMORE_SPLASH_HOT_LAUNCH_TIMEOUT_KEY,
            AdConfigConstants.DEFAULT_HOT_LAUNCH_TIMEOUT,
            "bds_ad_settings"
        ) * 1000
    }

    override fun showSplashAd(
        container: ViewGroup,
        fragment: AdSplashController,
        activity: Activity?
    ): Boolean {
        if (!isEnabled()) {
            return false
        }

        if (!isReady()) {
            return false
        }

        // The Activity is taken from the argument, then the fragment's host, then the container's
        // context. It can still be null and is passed on unchanged.
        val activityTmp = activity ?: (fragment as? Fragment)?.activity
            ?: (container.context as? Activity)

        // Without the service, the method returns false just as it does when the strategy is
        // disabled, and nothing is loaded.
        val service = ServiceManager.getService(IGroMoreService::class.java) ?: return false
        val params = SplashAdParams().apply {
            slotId = getAppId()
            adSource = getSlotId()
            timeoutMillis = getTimeoutMs()
        }

        service.loadSplashAd(
            activityTmp,
            params,
            GroMoreSplashAdCallback(fragment)
        )
        // True only means a load was requested. Whether an ad actually appears is reported later
        // through GroMoreSplashAdCallback.
        return true
    }

    private fun getAppId(): String {
        return SettingService.getInstance().getValue(
            AdConfigConstants.GROMORE_SPLASH_UNIT_ID_KEY,
            AdConfigConstants.DEFAULT_PANGLE_APP_ID,
            "bds_ad_settings"
        )
    }

    private fun getSlotId(): String {
        return SettingService.getInstance().getValue(
            AdConfigConstants.GROMORE_CSJ_DEF_RIT_KEY,
            AdConfigConstants.DEFAULT_GROMORE_APP_ID,
            "bds_ad_settings"
        )
    }

    private fun getTimeoutMs(): Int {
        // Like the interval, this value is stored in seconds and multiplied by 1000.
        return SettingService.getInstance().getValue(
            AdConfigConstants.GROMORE_SPLASH_TOLERATE_TIMEOUT_KEY,
            AdConfigConstants.SPLASH_RETRY_COUNT,
            "bds_ad_settings"
        ) * 1000
    }

    private fun isReady(): Boolean {
        return true
    }

    /**
     * Each callback goes straight to the controller it was given, and the callback holds no state
     * of its own.
     */
    class GroMoreSplashAdCallback(private val fragment: AdSplashController) : SplashAdListener {
        override fun onLoadFailed(code: Int, message: String?) {
            fragment.hideSplash()
        }

        override fun onContainerReady(binder: AdContainerBinder?) {
            // A null binder leaves the splash container unbound.
            binder?.bindContainer(fragment.getSplashContainer())
        }

        override fun onAdLoaded() {
            fragment.hideSplash()
        }

        override fun onAdShown() {
            fragment.setSplashVisible(true)
            // Passes 5000L here, while the skip and close paths call finishSplash with no
            // argument.
            fragment.finishSplash(5000L)
        }

        override fun onAdClicked() {
            AdViewHelper.instance.addBlackBackground(fragment)
        }

        override fun onShowFailed(code: Int, message: String?) {
            fragment.hideSplash()
        }

        override fun onAdSkipped() {
            fragment.finishSplash()
        }

        override fun onAdClosed() {
            fragment.finishSplash()
        }
    }
}
