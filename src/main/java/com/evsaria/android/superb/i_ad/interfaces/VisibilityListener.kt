package com.evsaria.android.superb.i_ad.interfaces

/**
 * A tab page told when it becomes visible or hidden (the Mine tab's MyFragment, found by
 * MainActivity.getMyTabFragment).
 */
interface VisibilityListener {
    fun onPageVisible()

    fun onPageInvisible()
}
