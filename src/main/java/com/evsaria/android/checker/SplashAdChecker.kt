/*
 * Gives the checker for the splash super v14 path the six parameter names it requires non-null,
 * including app name, device and app ids, channel and update version code.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class SplashAdChecker : AbsApiRequestChecker<Any>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, quickRedirect, false, 9468)
        // A supported patch reached through quickRedirect replaces this list; without one, the six
        // names below are returned as a new list on each call.
        return if (proxy.isSupported) {
            proxy.result as List<String>
        } else
            arrayListOf("_unused",
                        "app_name",
                        "device_id",
                        "aid",
                        "channel",
                        "update_version_code")
    }

    override fun getPath(): String = "/api/ad/splash/super/v14/"

}
