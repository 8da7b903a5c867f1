/*
 * Handles the in-house SDK's answer to a request from startInSideExcitingAd. On success it logs
 * and reports the request result. A preload then reports (true, true) at once; otherwise playback
 * starts and the reward outcome is reported when playback completes. On error it logs, reports,
 * shows a system toast and reports (false, false).
 */
package com.evsaria.android.superb.m_ad.initializer

import android.content.Context
import com.ss.android.excitingvideo.ExcitingVideoAd
import com.ss.android.excitingvideo.ExcitingVideoListener
import com.ss.android.excitingvideo.IRewardCompleteListener
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel
import com.ss.android.excitingvideo.sdk.ExcitingVideoConfig
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.ContextSupplier

class ExcitingVideoCallback(
    private val adFrom: String?,
    private val creatorId: String?,
    private val isPreload: Boolean,
    private val callback: ((Boolean, Boolean) -> Unit)?,
    private val context: Context?
) : ExcitingVideoListener {
    override fun onSuccess() {
        ExcitingInitializer.sendExcitingAdLog(
            ExcitingInitializer.TAG_INSIDE_EXCITING_AD_SUCCESS,
            "adFrom=$adFrom,creatorId=$creatorId,isPreload=$isPreload"
        )
        ExcitingInitializer.monitorRequestExcitingResult(adFrom, creatorId, true)
        if (isPreload) {
            callback?.invoke(true, true)
        } else {
            // Rebuilds the same parameters as the request built in startInSideExcitingAd: same
            // adFrom and creatorId, with reward-one-more off.
            val excitingParams = ExcitingAdParamsModel.Builder()
                .setAdFrom(adFrom)
                .setCreatorId(creatorId)
                .setEnableRewardOneMore(false)
                .build()
            // context is the application context supplied by startInSideExcitingAd.
            val excitingVideoConfig = ExcitingVideoConfig(excitingParams, context, null)
            ExcitingVideoAd.startExcitingVideo(excitingVideoConfig, null,
                object : IRewardCompleteListener {
                    override fun onRewardComplete(
                        rewardType: Int,
                        completeParams: IRewardCompleteListener.RewardCompleteParams
                    ) {
                        ExcitingInitializer.monitorShowExcitingResult(adFrom, creatorId, completeParams)
                        // A reward needs a positive inspire time and a watch time at least that
                        // long. watchTime 15 with inspireTime 15 succeeds, 14 with 15 fails, and
                        // any watch time with inspireTime 0 fails.
                        val isSuccess =
                            completeParams.watchTime >= completeParams.inspireTime && completeParams.inspireTime > 0
                        ExcitingInitializer.sendExcitingAdLog(
                            ExcitingInitializer.TAG_INSIDE_EXCITING_AD_SHOW_RESULT,
                            "adFrom=$adFrom,creatorId=$creatorId,isPreload=$isPreload,isSuccess=$isSuccess"
                        )
                        // isEnd is true whether or not the reward was earned, because the ad has
                        // been played.
                        callback?.invoke(isSuccess, true)
                    }
                }
            )
        }
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        ExcitingInitializer.sendExcitingAdLog(
            ExcitingInitializer.TAG_INSIDE_EXCITING_AD_FAILED,
            "adFrom=$adFrom,creatorId=$creatorId,isPreload=$isPreload"
        )
        ExcitingInitializer.monitorRequestExcitingResult(adFrom, creatorId, false)
        // 未请求到广告时展示SystemToast
        ToastManager.showSystemToast(ContextSupplier.applicationContext, "暂无广告返回，请稍候再试")
        // isEnd false tells the caller that no ad was shown, the same signal pangolinExcitingAd
        // sends when a load fails.
        callback?.invoke(false, false)
    }

    override fun onComplete(playTime: Int, effectTime: Int, duration: Int) {
    }

}
