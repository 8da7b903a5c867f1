/*
 * Wraps the schema string that a hashtag uses as its jump link; the setter skips storing the value
 * whenever PatchProxy reports the call supported, and Gson parsing bypasses the setter.
 */
package com.evsaria.android.base.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class HashTagJumpLink {

    @SerializedName("schema")
    var schema: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10156).isSupported) {
                return
            }
            field = value
        }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
