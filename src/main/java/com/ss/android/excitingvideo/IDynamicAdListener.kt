/*
 * Declares how a dynamic ad Fragment is created from a builder and a fallback callback; the result
 * may be null.
 */
package com.ss.android.excitingvideo

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.bytedance.android.ad.rewarded.api.IFallbackCallBack
import com.bytedance.android.ad.rewarded.service.ReflectImpl
import com.ss.android.excitingvideo.model.DynamicAdFragmentBuilder

/**
 * Keep stops shrinking tools from removing or renaming this interface.
 */
@Keep
@ReflectImpl(implClassName = "com.bytedance.android.ad.rewarded.DynamicFragmentListenerImpl")
interface IDynamicAdListener {
    fun createDynamicAdFragment(
        dynamicAdFragmentBuilder: DynamicAdFragmentBuilder, fallbackCallBack: IFallbackCallBack
    ): Fragment?
}
