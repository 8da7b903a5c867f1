/*
 * Supplies the required non-null parameters for the cloud push sender update path, covering the
 * notice and notification status flags plus device, install, app and channel ids.
 */
package com.evsaria.android.checker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker

class CloudPushSenderChecker : AbsApiRequestChecker<Any>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getNonNullParamNames(): List<String> {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, quickRedirect, false, 9459)
        // If PatchProxy reports a supported patch, its result is cast to a list and returned;
        // otherwise the six names below apply.
        return if (proxy.isSupported) {
            proxy.result as List<String>
        } else
            arrayListOf("notice",
                        "system_notify_status",
                        "device_id",
                        "iid",
                        "aid",
                        "channel")
    }

    override fun getPath(): String = "/cloudpush/update_sender/"

}
