/*
 * Describes a hashtag activity's name, color and icon image as parsed by Gson; the name and color
 * setters return without storing whenever PatchProxy reports the call supported.
 */
package com.evsaria.android.base.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class TagActivityInfo {
    @SerializedName("name")
    var name: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10180).isSupported) {
                return
            }
            field = value
        }
    /**
     * color is kept as the raw string from the JSON color key, and nothing here parses or checks
     * its format.
     */
    @SerializedName("color")
    var color: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10181).isSupported) {
                return
            }
            field = value
        }
    @SerializedName("icon_image")
    var icon: ImageModel? = null
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
