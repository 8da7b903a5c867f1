package com.evsaria.android.superb.i_ad.short_play

/**
 * Passed into getShortPlayView, where it may be null.
 */
interface IShortPlayAdDepend {
    fun dismissCell()
    fun onAdShow()
    fun onAdFinished()
}
