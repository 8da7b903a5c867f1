/*
 * Posts one "enter_channel" show event from the top tab module, with the caller's extras attached.
 */
package com.evsaria.superb.feedui.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent

class EnterChannelLogger {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun logEnterChannelEvent(extra: Map<String, String>, eventType: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(extra, eventType), this, changeQuickRedirect, false, 33699).isSupported) {
            return
        }
        // A null eventType is logged as action_type "click".
        AppLogEvent.Builder.obtain("enter_channel")
                .setBelong("cell_view")
                .setType("show")
                .setModule("top_tab")
                .setExtra("action_type", eventType ?: "click")
                .setExtras(extra)
                .postEvent()
    }
}
