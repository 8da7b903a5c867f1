/*
 * Answers a page's login-status bridge call by looking up the user-center service, reporting
 * success only when the service exists and says the user is logged in. A missing service is
 * treated as logged out, so the page gets a failure.
 */
package com.evsaria.android.m_web.old_jsb.common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge.JsMsg
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.mi.usercenter.IUserCenterService
import org.json.JSONObject

class IsLoginHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(msg, res), this, changeQuickRedirect, false, 18180).isSupported) return
        super.call(msg, res)
        val userCenterService = ServiceManager.getService(IUserCenterService::class.java)
        if (userCenterService != null && true == (userCenterService.hasLogin())) {
            callSuccess()
        } else {
            callFailure()
        }
    }


    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
