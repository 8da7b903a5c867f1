package com.evsaria.android.superb.m_ad.multi_splash_ads

import android.app.Activity
import android.view.ViewGroup
import com.evsaria.android.superb.m_ad.interfaces.AdSplashController

/**
 * One source of splash ads (the in-house splash SDK, GroMore): MultiSplashAdManager asks each in
 * priority order whether it may show, and lets the first that shows take the splash. A strategy
 * overrides one of each pair (hasSplash or isEnabled, showSplash or showSplashAd,
 * getSplashAdType or getStrategyType); the other answers through it.
 */
abstract class AbsSplashAdStrategy {

    /** Whether a splash is ready to show. */
    open fun hasSplash(): Boolean = true

    /** Whether this strategy may show now; by default, whether it has a splash. */
    open fun isEnabled(): Boolean = hasSplash()

    /** Shows the splash in the controller's container; false when nothing was shown. */
    open fun showSplash(container: ViewGroup, fragment: AdSplashController, activity: Activity?): Boolean = false

    open fun showSplashAd(container: ViewGroup, fragment: AdSplashController, activity: Activity?): Boolean =
            showSplash(container, fragment, activity)

    /** The type recorded by SplashPriorityHelper when this strategy showed a splash. */
    open fun getSplashAdType(): Int = 0

    open fun getStrategyType(): Int = getSplashAdType()
}
