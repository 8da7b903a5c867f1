/*
 * Names the four parameters that must be non-null on requests to the settings v2 path: app, device
 * id, aid and channel.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class SettingsV2Checker : AbsApiRequestChecker<Any>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, quickRedirect, false, 9467)
        // If a patch behind quickRedirect is supported, its list is used instead; otherwise the
        // four names below are returned in a fresh list.
        return if (proxy.isSupported) {
            proxy.result as List<String>
        } else
            arrayListOf("app",
                        "device_id",
                        "aid",
                        "channel")
    }

    override fun getPath(): String = "/service/settings/v2/"

}
