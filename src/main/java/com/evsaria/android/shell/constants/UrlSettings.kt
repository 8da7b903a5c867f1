/*
 * Gson maps the applog domain JSON onto this holder, matching each snake_case key through
 * SerializedName. Its fields hold hosts, and some of them are comma-separated lists.
 * toDeviceRegister splits the device register list.
 */
package com.evsaria.android.shell.constants

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UrlSettings : Serializable {

    /**
     * A single redirect shared by all instances and passed to PatchProxy in toDeviceRegister.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("applog")
    var applog: String? = null

    @SerializedName("applog_fallback")
    var applogFallback: String? = null

    @SerializedName("applog_time")
    var applogTime: String? = null

    @SerializedName("applog_setting")
    var applogSetting: String? = null

    @SerializedName("applog_setting_fallback")
    var applogSettingFallback: String? = null

    @SerializedName("device_register")
    var deviceRegister: String? = null

    @SerializedName("device_active")
    var deviceActive: String? = null

    @SerializedName("user_profile")
    var userProfile: String? = null

    /**
     * Unlike parseUrlList, this does not trim pieces: "a.com,, b.com" gives [a.com, " b.com"]. A
     * null field gives an empty array, never null.
     */
    @Suppress("UNCHECKED_CAST")
    fun toDeviceRegister(): Array<String> {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20339)
        return if (proxyResult.isSupported) {
            proxyResult.result as Array<String>
        } else {
            val split: Array<String> = if (deviceRegister != null) {
                deviceRegister!!.split(",")
                    .filter { it.isNotEmpty() }.toTypedArray()
            } else {
                emptyArray()
            }

            if (split.isNotEmpty()) split else emptyArray()
        }
    }
}
