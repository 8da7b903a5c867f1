/*
 * Tracks the reward for one shown ad and reports it when the ad closes. It shares a Boolean holder
 * with pangolinExcitingAd: onRewardVerify stores the verification result, and onAdClose logs it
 * and calls the callback with that value and isEnd true. If the ad closes without any verify call,
 * the holder's initial false is reported.
 */
package com.evsaria.android.superb.m_ad.initializer

import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinExcitingInteractCallback
import kotlin.jvm.internal.Ref

class PangolinInteractCallback(
    private val ref: Ref.BooleanRef,
    private val callback: ((Boolean, Boolean) -> Unit)?,
) : IPangolinExcitingInteractCallback {
    override fun onAdClose(adSource: String) {
        super.onAdClose(adSource)
        ExcitingInitializer.sendExcitingAdLog(
            ExcitingInitializer.TAG_PANGOLIN_EXCITING_AD_SHOW_RESULT,
            "isSuccess=${ref.element}"
        )
        // Closing is the only event that reaches the callback.
        callback?.invoke(ref.element, true)
    }

    override fun onShow(adSource: String) {

    }

    override fun onClick(adSource: String) {

    }

    override fun onVideoComplete(adSource: String) {

    }

    override fun onRewardVerify(
        adSource: String,
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        // A later verify call overwrites an earlier one; only the value held at close is reported.
        ref.element = rewardVerify
    }

    override fun onSkippedVideo(adSource: String) {

    }

    override fun onCreativeClick(adSource: String) {

    }
}
