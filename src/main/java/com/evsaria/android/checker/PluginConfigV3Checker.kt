/*
 * Supplies the plugin config v3 checker with the same five required non-null parameters as v2,
 * covering device, app and channel ids and two version codes.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class PluginConfigV3Checker : AbsApiRequestChecker<Any>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, quickRedirect, false, 9465)
        // A supported PatchProxy result takes precedence; without one, the fallback list below is
        // returned, newly built on every call.
        return if (proxy.isSupported) {
            proxy.result as List<String>
        } else
            arrayListOf("device_id",
                        "aid",
                        "channel",
                        "version_code",
                        "update_version_code")
    }

    override fun getPath(): String = "/api/plugin/config/v3/"

}
