package com.ss.android.ad.splashapi.core.model

/**
 * Where a click on a splash ad (or one of its click areas) leads: a deep link, a mini-program
 * url, or a web page with its title.
 */
data class SplashAdJumpUrlInfo(
    val openUrl: String?,
    val mpUrl: String?,
    val webUrl: String?,
    val webTitle: String?
) {
    /** The click area this info came from (see SplashAdClickConfig). */
    var clickArea: Int = 0

    fun isNotEmpty(): Boolean =
        !openUrl.isNullOrEmpty() || !mpUrl.isNullOrEmpty() || !webUrl.isNullOrEmpty()
}
