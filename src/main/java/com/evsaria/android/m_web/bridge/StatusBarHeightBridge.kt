/*
 * Answers the synchronous "app.getStatusBarHeight" bridge call with the status bar height,
 * converted from pixels to dp, under "height".
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.common.utility.UIUtils
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.utils.DeviceInfoUtil
import org.json.JSONObject

/**
 * 获取状态栏高度
 *
 * 单位:dp
 */
class StatusBarHeightBridge {

    @BridgeMethod(value = "app.getStatusBarHeight", sync = "SYNC")
    @Suppress("UNUSED_PARAMETER")
    fun statusBarHeight(@BridgeContext context: IBridgeContext):BridgeResult{

        context.activity?.let {
            try {
                val height = DeviceInfoUtil.getStatusBarHeight(it)
                // A zero or negative height, a null activity or any throwable all fall through to
                // the error result below. For example, 72 px at density 3 is returned as 24 dp.
                if (height > 0) {
                    val payload = JSONObject()
                    payload.put("height", UIUtils.px2dip(it, height.toFloat()))
                    return BridgeResult.createSuccessResult(payload)
                }
            } catch(e:Throwable) {
            }
        }
        return BridgeResult.createErrorResult()
    }
}
