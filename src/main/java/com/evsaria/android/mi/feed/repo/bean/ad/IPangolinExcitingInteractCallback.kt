/*
 * Extends the interact callback with reward-ad events, each tagged with adSource; all have empty
 * defaults, so implementers override only what they need.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

interface IPangolinExcitingInteractCallback : IPangolinInteractCallback {

    fun onRewardVerify(adSource: String, rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {}

    fun onVideoComplete(adSource: String) {}

    fun onAdClose(adSource: String) {}

    fun onVideoError(adSource: String) {}

    fun onSkippedVideo(adSource: String) {}
}
