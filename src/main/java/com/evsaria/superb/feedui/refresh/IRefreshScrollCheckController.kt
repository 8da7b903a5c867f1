package com.evsaria.superb.feedui.refresh

/**
 * Lets a cell (a horizontal list, a video being dragged) turn off the pull-to-refresh scroll
 * check while it handles the gesture itself.
 */
interface IRefreshScrollCheckController {
    fun setScrollCheckEnabled(enable: Boolean)
}
