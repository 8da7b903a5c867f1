/*
 * Groups an ad params model, a video cache model and two listener callbacks into one holder,
 * filled in through the nested Builder's chained setters. Every property is nullable and mutable,
 * so a caller gets whatever subset was set.
 */
package com.ss.android.excitingvideo.model

import com.ss.android.excitingvideo.IRewardOneMoreFragmentListener
import com.ss.android.excitingvideo.sdk.IFragmentCloseListenerInner

class DynamicAdFragmentBuilder {
    var adParamsModel: ExcitingAdParamsModel? = null
    var videoCacheModel: VideoCacheModel? = null
    var fragmentCloseListenerInner: IFragmentCloseListenerInner? = null
    var rewardOneMoreFragmentListener: IRewardOneMoreFragmentListener? = null

    class Builder {
        /**
         * The Builder writes straight into this one instance, so a repeated setter call overwrites
         * the earlier value, with no validation.
         */
        private val inst: DynamicAdFragmentBuilder = DynamicAdFragmentBuilder()
        fun excitingAdParamsModel(paramsModel: ExcitingAdParamsModel): Builder {
            inst.adParamsModel = paramsModel
            return this
        }

        fun videoCacheModel(videoCacheModel: VideoCacheModel): Builder {
            inst.videoCacheModel = videoCacheModel
            return this
        }

        fun fragmentCloseListenerInner(fragmentCloseListenerInner: IFragmentCloseListenerInner): Builder {
            inst.fragmentCloseListenerInner = fragmentCloseListenerInner
            return this
        }

        fun rewardOneMoreFragmentListener(rewardOneMoreFragmentListener: IRewardOneMoreFragmentListener): Builder {
            inst.rewardOneMoreFragmentListener = rewardOneMoreFragmentListener
            return this
        }

        /**
         * Hands back the same instance rather than a copy, so setters called after build still
         * change the object already returned.
         */
        fun build(): DynamicAdFragmentBuilder {
            return inst
        }

        constructor()
    }

}
