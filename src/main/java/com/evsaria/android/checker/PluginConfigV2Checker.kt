/*
 * Supplies the plugin config v2 checker with its required non-null parameters: device id, aid,
 * channel, version_code and update_version_code.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class PluginConfigV2Checker : AbsApiRequestChecker<Any>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, quickRedirect, false, 9464)
        // When the PatchProxy result is supported it is returned as the list; otherwise these five
        // names are built fresh on each call.
        return if (proxy.isSupported) {
            proxy.result as List<String>
        } else
            arrayListOf("device_id",
                        "aid",
                        "channel",
                        "version_code",
                        "update_version_code")
    }

    override fun getPath(): String = "/api/plugin/config/v2/"

}
