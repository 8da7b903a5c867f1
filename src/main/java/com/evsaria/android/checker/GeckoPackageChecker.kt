/*
 * Lists the parameters that requests to the gecko package path must carry as non-null: the access
 * key, device and app ids, channel and two version fields.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class GeckoPackageChecker : AbsApiRequestChecker<Any>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, quickRedirect, false, 9463)
        // A patch behind quickRedirect wins when PatchProxy marks it supported; otherwise each
        // call returns a new list of the six names below.
        return if (proxy.isSupported) {
            proxy.result as List<String>
        } else
            arrayListOf("access_key",
                        "device_id",
                        "aid",
                        "channel",
                        "version_code",
                        "app_version")
    }

    override fun getPath(): String = "/gecko/server/package"

}
