/*
 * Singleton that creates IWXAPI instances, registers each WeChat app id again only while no
 * earlier registration of it has succeeded, and passes WeChat requests and responses on to the
 * registered WxCallback listeners. registerInfoMap stores, per app id, the outcome and the
 * signature flag. A receiver set up in init clears every flag and re-registers when WeChat's
 * refresh action is broadcast. Entry activities call dispatchReq and dispatchResp to reach every
 * callback in eventHandlerSet.
 */
package com.evsaria.android.superb.wxapi

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.evsaria.android.i_account.auth.WxAuthApi
import com.evsaria.android.i_sharecontroller.constants.ShareConfig
import com.evsaria.android.utils.ContextSupplier
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object WXApiManager : WxAuthApi {
    /**
     * Keyed by app id; an entry exists once createWxApi has tried to register that id, even if the
     * attempt failed.
     */
    private val registerInfoMap = HashMap<String, RegisterInfo>()
    /**
     * Set backed by ConcurrentHashMap, so callbacks can be added or removed while a dispatch loop
     * iterates; adding the same callback twice keeps one entry.
     */
    private val eventHandlerSet = Collections.newSetFromMap(ConcurrentHashMap<WxAuthApi.WxCallback, Boolean>())

    /**
     * Application context from ContextSupplier; the refresh receiver re-registers with it rather
     * than with any context passed earlier.
     */
    private val appContext = ContextSupplier.applicationContext

    init {
        // 微信刷新后重新注册所有已记录的 AppId
        ReceiverRegisterHelper.registerReceiver(appContext, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                registerInfoMap.entries.forEach {
                    it.value.also {
                        // The flag is cleared first so that createWxApi treats the entry as
                        // unregistered and calls registerApp again with the stored id and
                        // signature flag.
                        it.setRegistered(false)
                    }.apply {
                        createWxApi(appContext, this.getWxAppId(), this.isCheckSignature())
                    }
                }
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    override fun createWxApi(context: Context): IWXAPI? {
        // Default path: the configured ShareConfig.wechatAppId, with signature checking on.
        return createWxApi(
                context,
                ShareConfig.wechatAppId,
                true
        )
    }

    override fun createWxApi(context: Context, wxAppId: String, checkSignature: Boolean): IWXAPI? {
        if (wxAppId.isNotEmpty()) {
            // A new IWXAPI is built on every call; only the registration outcome is cached.
            val api = WXAPIFactory.createWXAPI(context, wxAppId, checkSignature)
            val registerInfo = registerInfoMap[wxAppId]
            // Example: the first call for an id adds an entry; if registerApp returned false, the
            // next call retries; once it returns true, later calls skip registration.
            if (registerInfo == null || !registerInfo.isRegistered()) {
                (registerInfoMap[wxAppId] ?: RegisterInfo().apply { registerInfoMap[wxAppId] = this }).apply {
                    setRegistered(api.registerApp(wxAppId))
                    setCheckSignature(checkSignature)
                    setWxAppId(wxAppId)
                }
            }
            return api
        } else {
            return null
        }
    }

    override fun registerCallback(eventHandler: WxAuthApi.WxCallback) {
        eventHandlerSet.add(eventHandler)
    }

    override fun unregisterCallback(eventHandler: WxAuthApi.WxCallback) {
        eventHandlerSet.remove(eventHandler)
    }

    fun dispatchReq(wxEntryActivity: Activity, req: BaseReq?) {
        // A null request is dropped; otherwise every registered callback gets it along with the
        // entry activity.
        req?.apply {
            eventHandlerSet.forEach {
                it.onWxRequest(wxEntryActivity, this)
            }
        }
    }

    fun dispatchResp(wxEntryActivity: Activity, resp: BaseResp?) {
        // A null response is dropped; otherwise every registered callback gets it along with the
        // entry activity.
        resp?.apply {
            eventHandlerSet.forEach {
                it.onWxResponse(wxEntryActivity, resp)
            }
        }
    }

    /**
     * Last registration outcome for one app id, plus the id and signature flag the refresh
     * receiver needs to register it again.
     */
    private class RegisterInfo {
        private var registered: Boolean = false
        private var checkSignature: Boolean = false
        private var wxAppId: String = ""

        fun setRegistered(registered: Boolean) {
            this.registered = registered
        }

        fun isRegistered(): Boolean {
            return registered
        }

        fun setCheckSignature(checkSignature: Boolean) {
            this.checkSignature = checkSignature
        }

        fun isCheckSignature(): Boolean {
            return checkSignature
        }

        fun setWxAppId(wxAppId: String) {
            this.wxAppId = wxAppId
        }

        fun getWxAppId(): String {
            return wxAppId
        }

    }
}
