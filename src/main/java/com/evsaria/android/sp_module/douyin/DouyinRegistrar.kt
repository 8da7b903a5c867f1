/*
 * Registers this module's drama interceptor and video holder provider with the drama SDK once
 * register is called. A non-null changeQuickRedirect can take over the call before either
 * registration happens.
 */
package com.evsaria.android.sp_module.douyin

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.InterceptorRegistry
import com.bytedance.sdk.djx.core.business.budrama.detail.playback.VideoHolderFactory
import com.evsaria.android.sp_module.douyin.view.DramaInterceptManager
import com.evsaria.android.sp_module.douyin.view.DramaPageOwnerFactory

object DouyinRegistrar {
    // Hotfix redirect hook
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun register(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 20822).isSupported) {
            return
        }

        // The interceptor and the provider share the key 2. The interceptor is the
        // DramaInterceptManager object itself, while the factory is a new instance on each call.
        InterceptorRegistry.registerInterceptor(2, DramaInterceptManager)

        VideoHolderFactory.registerProvider(2, DramaPageOwnerFactory())
    }
}
