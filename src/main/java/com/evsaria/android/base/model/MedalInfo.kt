/*
 * Summarizes medals as a total count, a wall schema and the worn medal; isEmpty() looks only at
 * total, not at whether a medal is worn.
 */
package com.evsaria.android.base.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MedalInfo : Serializable {

    @SerializedName("total_medal")
    var total: Int = 0
        get() = field
    @SerializedName("wall_schema")
    var schema: String? = null
        get() = field
    @SerializedName("wear_medal_info")
    var medal: Medal? = null
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10167)
            if (result.isSupported) {
                return result.result as Medal?
            }
            // (field?.id ?: 0) == 0 treats a missing medal and a medal with id 0 the same way, and
            // both yield null; a medal with id 7 is returned as is.
            return if (field?.id ?: 0 == 0) null else field
        }

    fun isEmpty(): Boolean {
        return total == 0
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
