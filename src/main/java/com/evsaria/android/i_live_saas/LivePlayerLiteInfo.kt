/*
 * Holds a room id. Later writes go through a setter that lets PatchProxy intercept them and drops
 * the assignment when it reports isSupported, while the constructor value is stored directly
 * without that check.
 */
package com.evsaria.android.i_live_saas

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LivePlayerLiteInfo(roomId: String) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    var roomId: String = roomId
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 11876).isSupported) {
                return
            }
            field = value
        }
}
