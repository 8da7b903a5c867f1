/*
 * Serializable holder of what is kept about the last exit: the channel list id, the channel and
 * its parent, the immersive flag and pangolinRit.
 */
package com.evsaria.android.coldlaunch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

class ColdLaunchSavedParams : Serializable {

    var lastExitChannelListId: String = ""
        set(value) {
            // When the proxy reports the call as supported, the assignment is skipped and the
            // previous value stays.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 11446).isSupported) {
                return
            }
            field = value
        }

    var lastExitChannel :  Int = 0
    var isImmersiveChannel: Boolean = false

    var pangolinRit: Long? = null

    /**
     * 上级channel id
     */
    var parentChannel: Int = 0

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
