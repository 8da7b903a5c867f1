/*
 * Answers the page's "view.getBackIconPosition" call with a square back icon box at the top-left
 * corner, whose side is the title_bar_height dimension in pixels.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.m_web.R
import org.json.JSONObject

class BackIconPositionBridge {

    @BridgeMethod("view.getBackIconPosition")
    fun getAppInfo(@BridgeContext bridgeContext: IBridgeContext) {

        val result = JSONObject()
        bridgeContext.activity?.let {
            val sizeTitleBar = it.resources.getDimensionPixelSize(R.dimen.title_bar_height)
            // Corners are sent as strings, not JSON arrays. With a 132 px title bar the page gets
            // "[0,0]" and "[132,132]".
            result.put("top_left", "[${0},${0}]")
            result.put("bottom_right", "[${sizeTitleBar},${sizeTitleBar}]")
            bridgeContext.callback(BridgeResult.createSuccessResult(result))
        }
    }
}
