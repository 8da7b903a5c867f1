package com.evsaria.superb.i_feedui.api

/** The home tab as an immersive page sees it. */
interface IImmersiveTabHost {
    fun isCurrentTabImmersive(): Boolean

    fun setSwipeEnable(enable: Boolean)
}
