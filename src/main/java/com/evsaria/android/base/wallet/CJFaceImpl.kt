/*
 * Implements the pay SDK's face-liveness hook. It copies the caller's string map into a HashMap
 * and sets it as cert info on the BytedCertManager singleton. It then starts that manager's
 * face-live flow with a FaceLiveResultForwarder, which relays the outcome to the pay callback.
 */
package com.evsaria.android.base.wallet

import android.app.Activity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.bytedcert.manager.BytedCertManager
import java.util.HashMap

class CJFaceImpl: TTCJPayDoFaceLive {

    companion object {
        private const val TAG = "CJFaceImpl"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun doFaceLive(activity: Activity?, map: MutableMap<String, String>?, callBack: TTCJPayDoFaceLive.TTCJPayFaceLiveCallback?) {
        var PatchProxyResult = PatchProxy.proxy(arrayOf(activity, map, callBack), this, changeQuickRedirect, false, 10923)

        if (PatchProxyResult.isSupported) {
            return
        }

        // A null map still leads to setCertInfo, called with an empty map rather than being
        // skipped.
        val initData = HashMap<String, String>()
        if (map != null) {
            for (tmp in map) {
                initData[tmp.key] = tmp.value
            }
        }
        BytedCertManager.getInstance().setCertInfo(initData)
        BytedCertManager.getInstance().doFaceLive(activity, "", "", FaceLiveResultForwarder(callBack))
    }
}
