/*
 * Runs one Alipay payment for a web request and reports the outcome as a Boolean on the main
 * thread. run() resolves an activity, calls PayTask.payV2 with its loading UI enabled and posts
 * the result map to the main looper. The callback is invoked there once per run.
 */
package com.evsaria.android.base.wallet

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.findActivity
import com.evsaria.android.utils.log.Logger

class AliPayRunnable(
    private val context: Context,
    private val payInfo: String,
    private val callback: (Boolean) -> Unit
) : Runnable {
    override fun run() {
        val activity = findActivity(context) ?: ContextSupplier.getTopActivity()
        // Payment only starts with a live activity. A missing, finishing or destroyed activity, or
        // an exception from payV2, yields null, and null reports false.
        val aliPay: Map<String, String>? = if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            try {
                PayTask(activity).payV2(payInfo, true)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // Only a resultStatus that parses to 9000 reports true. A null map, a missing key
                // or non-numeric text all report false.
                val resultStatus = aliPay?.get("resultStatus")?.toIntOrNull()
                if (resultStatus == 9000) {
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
                Logger.d(WalletPayBridge.TAG, "executePayFromWeb: aliPay.result=$aliPay")
            }
        })
    }
}
