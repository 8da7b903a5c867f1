package com.evsaria.android.superb.m_ad.multi_splash_ads

import android.app.Activity
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.util.AdConfigConstants

/**
 * Which splash source goes first (setting bds_ad_splash_priority: 0 none, else the strategy type
 * tried first), and what was last shown. A hot start opens the splash activity when some source
 * may show.
 */
object SplashPriorityHelper {

    @Volatile
    var lastShownType = -1
        private set

    @Volatile
    var lastShowTime = 0L
        private set

    fun getSplashPriority(): Int =
            SettingService.getInstance().getValue(AdConfigConstants.SPLASH_PRIORITY_KEY, 0, "bds_ad_settings")

    /** Whether any splash source may show now. */
    fun isPriorityEnabled(): Boolean = MultiSplashAdManager.getStrategies().any { it.isEnabled() }

    fun updateShowState(shown: Boolean, adType: Int) {
        if (shown) {
            lastShownType = adType
            lastShowTime = System.currentTimeMillis()
        }
    }

    /** Hot start: the splash is shown in its own activity, over the one brought to front. */
    fun showSplashAd(activity: Activity) {
        if (!isPriorityEnabled()) {
            return
        }
        AdService.startAdSplashActivity(activity)
    }
}
