/*
 * Request checker for the app alert check API. getPath returns /service/2/app_alert_check/, and
 * getNonNullParamNames lists device_id, iid, aid, channel and version_code as the parameters that
 * must not be null.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class AppAlertCheckChecker : AbsApiRequestChecker<Any>() {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9471)
        if (proxy.isSupported)
            return proxy.result as List<String>
        return arrayListOf("device_id", "iid", "aid", "channel", "version_code")
    }

    override fun getPath(): String {
        return "/service/2/app_alert_check/"
    }
}
