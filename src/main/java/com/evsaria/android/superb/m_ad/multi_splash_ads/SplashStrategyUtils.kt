package com.evsaria.android.superb.m_ad.multi_splash_ads

/** Time helpers of the splash strategies: when a splash was last shown (SplashPriorityHelper records it). */
object SplashStrategyUtils {
    object TimeUtils {
        fun getLastSplashShowTime(): Long = SplashPriorityHelper.lastShowTime
    }
}
