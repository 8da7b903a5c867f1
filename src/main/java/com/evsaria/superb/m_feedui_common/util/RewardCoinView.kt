package com.evsaria.superb.m_feedui_common.util

import com.evsaria.android.i_integral.data.CoinRewardParams

/**
 * The coin-reward entrance that opened the "not enough coins" dialog: the dialog hands the user's
 * choice back to it (tip now, the watched reward ad's coins, and the button tapped for its log).
 */
interface RewardCoinView {
    /** Tips params.rewardCount coins; fromDetail: asked from the detail page's bottom bar. */
    fun rewardCoin2(fromDetail: Boolean, params: CoinRewardParams, afterAd: Boolean)

    /** The reward ad was watched to the end: its coinCount coins tip the content. */
    fun finishExcitingAdTask(fromDetail: Boolean, coinCount: Int)

    /** The dialog button the user tapped ("coin_button", "ad_button", "close"), logged with the result. */
    fun setClickArea(clickArea: String)
}
