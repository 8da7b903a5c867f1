/*
 * Implements the synchronous app.openShareApp call. It maps a channel name to one of two fixed
 * package names and launches that app's entry activity. The result is returned directly rather
 * than through a callback. Every failure, whether an unknown channel, no activity or no launch
 * intent, returns the same error with a fixed text.
 */
package com.evsaria.android.m_web.bridge

import android.app.Activity
import android.content.Intent
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject
import java.util.Locale

class ShareAppBridge {

    private val logTag = "OpenThirdPartAppModule"
    private val wechatPackage: String = "com.tencent.mm"
    private val qqPackage: String = "com.tencent.mobileqq"

    @BridgeMethod("app.openShareApp", sync = "SYNC")
    fun openShareApp(
        @BridgeContext context: IBridgeContext,
        @BridgeParam("channel") channel: String?
    ): BridgeResult {
        val activity = context.activity
        // Unknown or null channels fail here, before the activity is used.
        val packageName = resolvePackageName(channel) ?: return BridgeResult.createErrorResult(
            null,
            JSONObject().apply {
                put("text", "尚未安装此应用")
            }
        )
        if (packageName.isNotBlank() && activity != null) {
            return if (launchShareApp(activity, packageName)) {
                BridgeResult.createSuccessResult()
            } else {
                BridgeResult.createErrorResult(null, JSONObject().apply {
                    put("text", "尚未安装此应用")
                })
            }
        } else {
            return BridgeResult.createErrorResult(null, JSONObject().apply {
                put("text", "尚未安装此应用")
            })
        }
    }

    private fun launchShareApp(activity: Activity, packageName: String): Boolean {
        // A null intent is treated as the app not being installed, and the launch reports failure.
        val intent = LaunchIntentHook.launchIntentForPackageGuarded(activity.packageManager, packageName)
        return if (intent == null) {
            Logger.e(logTag, "openShareApp fail, $packageName not found")
            false
        } else {
            // The new-task flag makes the other app start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            true
        }
    }

    private fun resolvePackageName(channel: String?): String? {
        // Matching is case-insensitive, so "QQ" or "Weixin" still resolve.
        return when (channel?.lowercase(Locale.getDefault())) {
            "weixin" -> wechatPackage
            "qq" -> qqPackage
            else -> null
        }
    }
}
