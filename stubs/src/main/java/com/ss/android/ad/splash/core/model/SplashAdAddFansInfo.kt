// Stand-in for the in-house splash ad SDK's add-fans button model (com.ss.android.ad.splash.core.model.SplashAdAddFansInfo):
// what the splash "follow the advertiser" pill shows: an icon, its text, and its border (width in dp, colour as "#AARRGGBB").
package com.ss.android.ad.splash.core.model

class SplashAdAddFansInfo {
    var iconInfo: SplashAdImageInfo? = null
    var buttonText: String = ""
    var borderWidth: Float = 0f
    var borderColor: String = ""
}
