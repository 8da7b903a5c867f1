/*
 * Request checker for /passport/token/change/. Its non-null parameter list is the app alert
 * checker's without iid: device_id, aid, channel and version_code.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class PassportTokenChangeChecker : AbsApiRequestChecker<Any>() {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9470)
        if (proxy.isSupported)
            return proxy.result as List<String>
        return arrayListOf("device_id", "aid", "channel", "version_code")
    }

    override fun getPath(): String {
        return "/passport/token/change/"
    }
}
