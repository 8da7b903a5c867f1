/*
 * Sets the status bar content style from a color name sent by the page. setStatusBarStyle runs
 * synchronously and turns applyStyle's boolean into a success result or an error result with a
 * fixed failure text.
 */
package com.evsaria.android.m_web.bridge

import android.app.Activity
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.uikit.base.StatusBarContentUtil
import org.json.JSONObject

class StatusBarBridge {
    private val darkMode = "black"
    private val lightMode = "white"

    @BridgeMethod(value = "view.setStatusBarStyle", sync = "SYNC")
    fun setStatusBarStyle(
            @BridgeContext
            context: IBridgeContext,
            @BridgeParam("color")
            color: String?): BridgeResult {
        if (applyStyle(context.activity, color)) {
            return BridgeResult.createSuccessResult()
        }
        return BridgeResult.createErrorResult(null, JSONObject().put("text", "修改状态栏颜色失败"))
    }

    /**
     * Returns false when no activity is attached or the color is null or blank. Otherwise the
     * StatusBarContentUtil call's own result decides.
     */
    private fun applyStyle(activity: Activity?, color: String?): Boolean {
        if (activity == null || color == null || color.isBlank()) {
            return false
        }

        // The color is lowercased first, so "Black" selects dark mode and "WHITE" selects light
        // mode. Any other name fails.
        return when (color.toLowerCase()) {
            darkMode -> StatusBarContentUtil.setStatusBarDarkMode(activity)
            lightMode -> StatusBarContentUtil.setStatusBarLightMode(activity)
            else -> false
        }
    }
}
