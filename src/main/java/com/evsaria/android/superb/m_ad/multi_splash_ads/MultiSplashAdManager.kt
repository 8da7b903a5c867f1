package com.evsaria.android.superb.m_ad.multi_splash_ads

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evsaria.android.superb.i_ad.interfaces.AdToggleListener
import com.evsaria.android.superb.m_ad.interfaces.AdSplashController
import com.evsaria.android.superb.m_ad.interfaces.SplashAdFragment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The splash with several ad sources: the splash fragment tries the strategies in priority order
 * (the one whose type is the priority setting first) and the first that shows takes the splash.
 * The show-result listeners (the main screen's splash controller) hear onToggled(shown) once the
 * outcome is known and onToggle() when the splash finished.
 */
object MultiSplashAdManager {

    private val strategies: List<AbsSplashAdStrategy> = listOf(InsideSplashAdStrategy, GroMoreSplashAdStrategy)
    private val showResultListeners = CopyOnWriteArrayList<AdToggleListener>()

    @Volatile
    private var currentStrategy: AbsSplashAdStrategy? = null

    /** The strategies in the order they are tried. */
    fun getStrategies(): List<AbsSplashAdStrategy> {
        val priority = SplashPriorityHelper.getSplashPriority()
        return strategies.sortedBy { if (it.getStrategyType() == priority) 0 else 1 }
    }

    /** Several sources are in play, so the splash is shown through the splash fragment. */
    fun isMultiSplashAds(): Boolean = strategies.size > 1 || SplashPriorityHelper.getSplashPriority() != 0

    fun getSplashFragment(): Fragment? = SplashAdFragment()

    fun registerShowResultListener(listener: AdToggleListener) {
        showResultListeners.addIfAbsent(listener)
    }

    fun unregisterShowResultListener(listener: AdToggleListener) {
        showResultListeners.remove(listener)
    }

    /** Lets the first strategy that can show do so; tells the listeners whether one did. */
    fun showSplash(container: ViewGroup, controller: AdSplashController, activity: Activity?): Boolean {
        var shown: AbsSplashAdStrategy? = null
        for (strategy in getStrategies()) {
            if (strategy.isEnabled() && strategy.showSplashAd(container, controller, activity)) {
                shown = strategy
                break
            }
        }
        currentStrategy = shown
        val isShown = shown != null
        showResultListeners.forEach { it.onToggled(isShown) }
        return isShown
    }

    /** The splash ended (skipped, clicked or timed out). */
    fun onSplashFinished() {
        currentStrategy = null
        showResultListeners.forEach { it.onToggle() }
    }

    fun getCurrentStrategy(): AbsSplashAdStrategy? = currentStrategy
}
