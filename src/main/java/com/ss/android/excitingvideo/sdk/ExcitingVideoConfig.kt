/*
 * Bundles what a rewarded video needs: fixed request parameters, an optional context and reward
 * listeners, plus an ad and close listener that can be set later.
 */
package com.ss.android.excitingvideo.sdk

import android.content.Context
import com.ss.android.ad.lynx.api.ICurrentRewardInfoListener
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.morereward.INextRewardListener

class ExcitingVideoConfig @JvmOverloads constructor(
        val paramsModel: ExcitingAdParamsModel,
        val context: Context?,
        val nextRewardListener: INextRewardListener? = null,
        val currentRewardInfoListener: ICurrentRewardInfoListener? = null) {

    var videoAd: VideoAd? = null
    var closeVideoFragmentListener: IFragmentCloseListener? = null

}
