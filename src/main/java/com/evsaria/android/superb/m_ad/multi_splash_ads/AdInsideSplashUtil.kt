package com.evsaria.android.superb.m_ad.multi_splash_ads

import android.content.Context
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.m_ad.util.AdConfigConstants
import com.ss.android.ad.splash.SplashAdFactory
import com.ss.android.ad.splashapi.SplashAdManager

/**
 * The in-house splash SDK as the ad module uses it: its manager once SplashAdInitializer started
 * it, whether it holds a splash to show now, and whether shake splashes are on.
 */
object AdInsideSplashUtil {

    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /** Null until init. */
    fun getSplashAdManager(): SplashAdManager? {
        val ctx = context ?: return null
        return SplashAdFactory.getSplashAdManager(ctx)
    }

    fun hasSplashAd(): Boolean = getSplashAdManager()?.hasSplashAdNow() ?: false

    fun insideAdShakeEnable(): Boolean =
            SettingService.getInstance().getValue(AdConfigConstants.INSIDE_SHAKE_SPLASH_ENABLE_KEY,
                    AdConfigConstants.INSIDE_SHAKE_SPLASH_DEFAULT, "bds_ad_settings")
}
