package com.evsaria.android.uikit.widget.refreshlayout

/** Which Lottie file (an asset path) a loading animation plays, in the light and the dark theme. */
interface LoadingAnimConfig {
    fun getLoadingAnimPath(): String
    fun getDarkLoadingAnimPath(): String
}
