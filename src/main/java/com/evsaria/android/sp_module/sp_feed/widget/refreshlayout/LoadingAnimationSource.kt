/*
 * Declares the two asset-name lookups, one for loading and one for refresh, that each animation
 * source must supply.
 */
package com.evsaria.android.sp_module.sp_feed.widget.refreshlayout

/**
 * 刷新、加载动画的数据源
 */
interface LoadingAnimationSource {
    fun getLoadingAnimation(): String
    fun getRefreshAnimation(): String
}
