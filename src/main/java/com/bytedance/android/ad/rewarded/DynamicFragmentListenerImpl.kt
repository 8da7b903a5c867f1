/*
 * Builds the dynamic ad fragment for the rewarded flow by creating an
 * ExcitingVideoDynamicAdFragment and copying into it the builder's params and video cache models,
 * its close and one-more listeners, and the caller's fallback callback.
 */
package com.bytedance.android.ad.rewarded

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.bytedance.android.ad.rewarded.api.IFallbackCallBack
import com.ss.android.excitingvideo.IDynamicAdListener
import com.ss.android.excitingvideo.dynamicad.ExcitingVideoDynamicAdFragment
import com.ss.android.excitingvideo.model.DynamicAdFragmentBuilder

/**
 * 实现动态广告相关的监听
 */
@Keep
class DynamicFragmentListenerImpl : IDynamicAdListener {
    override fun createDynamicAdFragment(
        dynamicAdFragmentBuilder: DynamicAdFragmentBuilder,
        fallbackCallBack: IFallbackCallBack
    ): Fragment {
        // A new fragment is created on every call and nothing is cached, so each call returns a
        // distinct instance.
        val fragment = ExcitingVideoDynamicAdFragment()
        fragment.setParamsModel(dynamicAdFragmentBuilder.adParamsModel, dynamicAdFragmentBuilder.videoCacheModel)
        fragment.setFallbackCallBack(fallbackCallBack)
        fragment.setFragmentCloseListenerInner(dynamicAdFragmentBuilder.fragmentCloseListenerInner)
        fragment.setIRewardOneMoreFragmentListener(dynamicAdFragmentBuilder.rewardOneMoreFragmentListener)
        return fragment
    }
}
