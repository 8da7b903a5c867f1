/*
 * Callback-based gate: given a weakly held Activity and a HistoryItem, an implementation answers
 * through Callback with either onProceed or onCancel.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

import android.app.Activity
import com.bytedance.sdk.djx.model.HistoryItem
import java.lang.ref.WeakReference

interface InterceptorHandler {
    fun intercept(activity: WeakReference<Activity>, item: HistoryItem, callback: Callback)

    interface Callback {
        fun onProceed()
        fun onCancel()
    }
}
