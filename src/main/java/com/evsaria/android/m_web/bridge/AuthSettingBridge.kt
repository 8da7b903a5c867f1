/*
 * Handles the JS call app.openAuthSetting. It accepts only the auth type "push", compared after
 * lowercasing, and then opens a settings screen for this app. openSettings tries three screens in
 * order: the app's notification settings, then the app details page, then the main system
 * settings. It stops at the first screen that resolves and starts without throwing. The success
 * callback is sent once openSettings returns, since openSettings reports no outcome.
 */
package com.evsaria.android.m_web.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.ContextSupplier

/**
 * 用户授权配置相关的JSB
 */
class AuthSettingBridge {

    /**
     * This is the only auth type accepted. The incoming value is lowercased before comparing, so
     * "PUSH" or "Push" also match.
     */
    private val authTypeKey = "push"

    @BridgeMethod("app.openAuthSetting")
    fun openAuthSetting(@BridgeContext bridgeContext: IBridgeContext,
                        @BridgeParam("authType") authType: String?) {
        // 1. 如果没有传authType, 则返回错误
        if (authType == null) {
            // A missing authType is answered with an error, and no settings screen is touched.
            bridgeContext.callback(BridgeResult.createErrorResult())
            return
        }

        // 2. 如果authType不等于authTypeKey, 则返回错误
        if (authTypeKey != authType.toLowerCase()) {
            bridgeContext.callback(BridgeResult.createErrorResult())
            return
        }

        // 3. 则尝试打开通知设置
        openSettings(ContextSupplier.getApplicationContext())
        // This is sent unconditionally, because openSettings swallows the failures of each attempt
        // and returns nothing that could be reported.
        bridgeContext.callback(BridgeResult
            .createSuccessResult())
    }

    /**
     * 打开通知设置页面
     */
    fun openSettings(context: Context?) {
        if (context == null) {
            return
        }

        // An Activity is used as is. Otherwise the top Activity is preferred, with the application
        // context as the fallback; that context later needs FLAG_ACTIVITY_NEW_TASK in
        // startSettingsIntent.
        val actualContext = if (context is Activity) context else {
            ActivityStackManager.getValidTopActivity() ?: ContextSupplier.getApplicationContext()
        }

        // 方法1: 尝试直接打开对应App的通知设置页面
        val notificationSettingsSuccess = try {
            val settingsIntent = createNotificationSettingsIntent(actualContext)
            // resolveActivity returns null when no installed screen handles the intent. In that
            // case the next fallback is tried instead of calling startActivity.
            if (settingsIntent != null && settingsIntent.resolveActivity(actualContext.packageManager) != null) {
                startSettingsIntent(actualContext, settingsIntent)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by startActivity, counts as failure and moves on
            // to the app details page.
            false
        }

        if (notificationSettingsSuccess) {
            return
        }

        // 方法2: 打开应用详情设置页面
        val appDetailsSuccess = try {
            val settingsIntent = createAppDetailsIntent(actualContext)
            if (settingsIntent != null && settingsIntent.resolveActivity(actualContext.packageManager) != null) {
                startSettingsIntent(actualContext, settingsIntent)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }

        if (appDetailsSuccess) {
            return
        }

        // 方法3: 打开系统设置主页面
        try {
            // This is the last resort. It is started without a resolve check, and a failure here
            // is silently ignored, leaving the user on the current screen.
            val intent = Intent(Settings.ACTION_SETTINGS)
            startSettingsIntent(actualContext, intent)
        } catch (e: Exception) {
        }
    }

    /**
     * 创建推送通知特定设置页面的Intent
     */
    private fun createNotificationSettingsIntent(context: Context): Intent? {
        return Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            // Extras are placed both under the Settings keys and under the plain "app_package" and
            // "app_uid" keys. The uid is put as an Int.
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            // 使用 app 的 uid 作为 channel id
            putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
            putExtra("app_package", context.packageName)
            putExtra("app_uid", context.applicationInfo.uid)
        }
    }

    /**
     * 创建应用详情设置页面的Intent
     */
    private fun createAppDetailsIntent(context: Context): Intent? {
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // This builds a package-scheme URI from this app's package name, which the app details
            // screen uses to pick the app.
            val uri = Uri.fromParts("package", context.packageName, null)
            data = uri
            putExtra("app_package", context.packageName)
            putExtra("app_uid", context.applicationInfo.uid)
        }
    }

    /**
     * 启动设置页面Intent
     */
    private fun startSettingsIntent(context: Context, intent: Intent) {
        // Starting an activity from a non-Activity context requires the new-task flag. An Activity
        // context starts the screen without it.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
