/*
 * Declares the required non-null parameters for the token beat path: device id, aid, channel and
 * version_code.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class TokenBeatChecker : AbsApiRequestChecker<Any>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, quickRedirect, false, 9469)
        // When PatchProxy reports a supported patch, its list is returned; otherwise these four
        // names are built fresh on every call.
        return if (proxy.isSupported) {
            proxy.result as List<String>
        } else
            arrayListOf("device_id",
                        "aid",
                        "channel",
                        "version_code")
    }

    override fun getPath(): String = "/passport/token/beat/"

}
