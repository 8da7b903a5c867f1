package com.evsaria.android.superb.i_ad.bean

/**
 * Arguments of the ad landing-page fragment (IAdService.getAdBrowserFragment), read by
 * AdBrowserFragment.createArgsFromBean.
 */
data class AdBrowserFragmentArgumentBean(
        val containerResId: Int = 0,
        val webUrl: String? = null,
        val openUrl: String? = null,
        val adId: Long = 0L,
        val logExtra: String? = null,
        val isApp: Boolean = false,
        val source: String? = null,
        val downloadUrl: String? = null,
        val appPackage: String? = null,
        val referer: String? = null
)
