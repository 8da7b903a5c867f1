package com.evsaria.android.utils

/**
 * The system bars of a window as the immersive feed needs them: their heights, and whether the
 * page may draw under the navigation bar (bottomBarImmersive).
 */
data class ImmersiveBarInfo(
    val statusBarHeight: Int,
    val navigationBarHeight: Int,
    private val bottomBarImmersive: Boolean
) {
    fun isBottomBarImmersive(): Boolean = bottomBarImmersive

    /** The page draws to the top edge with no status bar to keep clear of (none, or hidden). */
    fun isStatusBarImmersive(): Boolean = statusBarHeight <= 0
}
