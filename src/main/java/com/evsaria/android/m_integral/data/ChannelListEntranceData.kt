/*
 * Holds the reminder text that Gson reads from the remind_content key. The class is Serializable,
 * so it can be passed as a whole object.
 */
package com.evsaria.android.m_integral.data

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChannelListEntranceData : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // 提醒文案
    @SerializedName(value = "remind_content")
    var remindContent: String = ""
    set(value) {
        // Gson fills the field through reflection, so this guard runs only when code calls the
        // setter.
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 14619).isSupported) {
            return
        }
        field = value
    }
}
