/*
 * One profile sub-entrance with its jump scheme, entrance type and duiba flag. Both string setters
 * first run a PatchProxy check and skip the assignment when it reports isSupported.
 */
package com.evsaria.android.m_integral.data

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProfileSubEntrance : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The Kotlin name is scheme but the JSON key is schema. Gson writes the field directly and
     * bypasses this setter.
     */
    @SerializedName(value = "schema")
    var scheme = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 14637).isSupported) {
                return
            }
            field = value
        }

    @SerializedName(value = "entrance_type")
    var entranceType = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 14636).isSupported) {
                return
            }
            field = value
        }

    @SerializedName(value = "is_duiba_url")
    var duibaUrl = false
}
