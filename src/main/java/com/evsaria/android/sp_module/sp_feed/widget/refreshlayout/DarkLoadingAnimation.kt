/*
 * Supplies one JSON asset name, anim_loading_dark.json, for both the loading and the refresh
 * animation.
 */
package com.evsaria.android.sp_module.sp_feed.widget.refreshlayout

/**
 * 暗黑模式
 */
object DarkLoadingAnimation : LoadingAnimationSource {

    override fun getLoadingAnimation(): String  {
        return "anim_loading_dark.json"
    }

    override fun getRefreshAnimation(): String {
        return "anim_loading_dark.json"
    }

}
