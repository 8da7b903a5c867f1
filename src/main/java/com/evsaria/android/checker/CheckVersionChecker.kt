/*
 * Gives the checker for the check_version v6 path the parameters it treats as required non-null:
 * two version codes, the device id, aid and channel.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class CheckVersionChecker : AbsApiRequestChecker<Any>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, quickRedirect, false, 9458)
        // A supported patch reached through quickRedirect replaces this list wholesale; without
        // one, the five names below are returned in a fresh list.
        return if (proxy.isSupported) {
            proxy.result as List<String>
        } else
            arrayListOf("update_version_code",
                        "manifest_version_code",
                        "device_id",
                        "aid",
                        "channel")
    }

    override fun getPath(): String = "/check_version/v6/"

}
