/*
 * Opens a WeChat mini-program for a page and reports the outcome asynchronously. call first gets
 * the WeChat API manager, caching it after the first successful lookup, and turns off the bridge's
 * automatic reply. It then checks that WeChat is installed and recent enough and sends a launch
 * request built from the userName, path and miniprogramType params. If the send succeeds, the
 * handler registers itself as a WeChat callback. onWxResponse later unregisters it, copies extMsg
 * into "data" and responds 1 for errCode 0 or 0 otherwise; every earlier failure responds 0 at
 * once.
 */
package com.evsaria.android.m_web.old_jsb.common

import android.app.Activity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge.JsMsg
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_account.auth.WxAuthApi
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.utils.ContextSupplier
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import org.json.JSONObject

class LaunchMiniProgramHandler : JsCallbackSender(), WxAuthApi.WxCallback {
    /**
     * Set only from the first non-null service lookup, and reused by later calls and by
     * onWxResponse for unregistering.
     */
    private var wxApiManager: WxAuthApi? = null

    override fun call(msg: JsMsg?, res: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(msg, res), this, changeQuickRedirect, false, 18169).isSupported) return
        super.call(msg, res)
        val wxApiManager = wxApiManager
                ?: ServiceManager.getService(IAccountService::class.java)?.getWXAPIManager()?.let {
                    this.wxApiManager = it
                    it
                }
        if (wxApiManager == null) {
            callFailure()
            return
        }
        if (msg == null || msg?.params == null) {
            callFailure()
            return
        }
        // Turned off before the WeChat checks, so every later exit answers through respond. The
        // two early returns above use callFailure instead.
        msg?.needCallback = false
        try {
            val iwxapi = wxApiManager.createWxApi(ContextSupplier.getApplicationContext())
            if (iwxapi == null || !iwxapi.isWXAppInstalled) {
                respond(0)
                return
            }
            // A WeChat install whose supported API level is below this constant is treated as
            // unable to launch, and the page gets 0.
            if (iwxapi.wxAppSupportAPI < 620757000) {
                respond(0)
                return
            }
            val req = WXLaunchMiniProgram.Req()
            req.userName = msg?.params?.optString("userName")
            req.path = msg?.params?.optString("path")
            // optInt gives 0 when the key is absent, so a missing miniprogramType sends type 0.
            req.miniprogramType = msg.params.optInt("miniprogramType")
            if (iwxapi.sendReq(req)) {
                wxApiManager.registerCallback(this)
            } else {
                respond(0)
            }
        } catch (e: Exception) {
            // Any exception while creating the API or sending the request becomes a 0 response
            // instead of leaving the call unanswered.
            respond(0)
        }

    }

    override fun onWxRequest(activity: Activity, req: BaseReq) {
        if (PatchProxy.proxy(arrayOf(activity, req), this, changeQuickRedirect, false, 18170).isSupported) return
    }

    override fun onWxResponse(activity: Activity, resp: BaseResp) {
        if (PatchProxy.proxy(arrayOf(activity, resp), this, changeQuickRedirect, false, 18171).isSupported) return
        // Responses to other request types are ignored and leave the callback registered, so the
        // handler keeps waiting for its own response.
        if (resp !is WXLaunchMiniProgram.Resp) {
            return
        }
        wxApiManager?.unregisterCallback(this)
        // A null extMsg becomes "", so the reply always carries a "data" key.
        response?.put("data", resp.extMsg ?: "")
        respond(if (resp.errCode == 0) 1 else 0)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
