package com.evsaria.android.superb.i_ad.short_play

/**
 * Passed into getShortPlayView: the ad view's callbacks to the drama list.
 */
interface IShortPlayAdDepend {
    fun dismissCell()
    fun onAdShow()
    fun onAdFinished()
}
