/*
 * The "app.goToStore" bridge call hands the top activity and its package name to
 * ChannelPackageHelper.handleChannelUpdate, then reports success.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.business_utils.utils.ChannelPackageHelper
import com.evsaria.android.utils.ContextSupplier

/**
 * 跳转到应用市场
 *
 */
class StoreBridge{
    @BridgeMethod("app.goToStore")
    @Suppress("UNUSED_PARAMETER")
    fun gotoStore(@BridgeContext bridgeContext: IBridgeContext){
        // 保证活动存在
        ContextSupplier.getTopActivity()?.run {
            //尝试拉起到应用市场页面
            ChannelPackageHelper().handleChannelUpdate(this, packageName)
            // Success is sent as soon as handleChannelUpdate returns, without checking whether a
            // store page opened. If there is no top activity, the run block is skipped and the
            // bridge gets no callback.
            bridgeContext.callback(BridgeResult.createSuccessResult())
        }
    }
}
