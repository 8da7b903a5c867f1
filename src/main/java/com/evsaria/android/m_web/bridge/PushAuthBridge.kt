/*
 * Tells the page whether notifications are enabled for the app, using NotificationManagerCompat on
 * the application context, so no activity is needed.
 */
package com.evsaria.android.m_web.bridge

import androidx.core.app.NotificationManagerCompat
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.utils.ContextSupplier

class PushAuthBridge {

    @BridgeMethod("app.checkPushAuthStatus")
    fun openFeed(@BridgeContext bridgeContext: IBridgeContext) {
        val notificationManagerCompat = NotificationManagerCompat.from(ContextSupplier.getApplicationContext())
        // Success or error alone carries the answer, and neither result includes data.
        if (notificationManagerCompat.areNotificationsEnabled()) {
            bridgeContext.callback(BridgeResult.createSuccessResult())
        } else {
            bridgeContext.callback(BridgeResult.createErrorResult())
        }
    }
}
