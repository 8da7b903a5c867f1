/*
 * Both animation path lookups return the same dark asset, so either lookup gets the dark loading
 * animation.
 */
package com.evsaria.android.uikit.widget.refreshlayout

object DarkLoadingAnimConfig : LoadingAnimConfig {
    override fun getLoadingAnimPath(): String = "anim_loading_dark.json"
    override fun getDarkLoadingAnimPath(): String = "anim_loading_dark.json"
}
