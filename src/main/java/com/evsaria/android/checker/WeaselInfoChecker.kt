/*
 * Names the three parameters, aid, device_id and channel, that requests to the weasel v1 info path
 * must carry as non-null.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class WeaselInfoChecker : AbsApiRequestChecker<Any>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, quickRedirect, false, 9460)
        // A supported patch through quickRedirect supplies its own list; without one, these three
        // names are returned in a new list.
        return if (proxy.isSupported) {
            proxy.result as List<String>
        } else
            arrayListOf("aid",
                        "device_id",
                        "channel")
    }

    override fun getPath(): String = "/weasel/v1/info/"

}
