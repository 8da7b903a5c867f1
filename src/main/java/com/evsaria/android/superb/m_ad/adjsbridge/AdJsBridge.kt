/*
 * Groups three JavaScript bridge methods, each found by its name: openApp passes the url param to
 * AdJumpHelper.openUrl, pay hands the params to the web service's payment dependency, and
 * formDialogClose forwards a submit result to a shared listener. The openApp and pay handlers
 * report through the bridge callback, with onComplete carrying an empty JSON object on success and
 * onError with code -1 and an empty message otherwise. The static formSubmitListener is the only
 * state the methods share, so it must be set before formDialogClose arrives or the event is
 * dropped. Every handler and accessor first asks PatchProxy and skips its own body when the proxy
 * reports supported.
 */
package com.evsaria.android.superb.m_ad.adjsbridge

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.rifle.initializer.bridge.BaseBridgeMethod
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_web.IWebService
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.utils.ContextSupplier
import java.lang.ref.WeakReference
import org.json.JSONObject

class AdJsBridge {

    class OpenAppMethod(contextProviderFactory: ContextProviderFactory) : BaseBridgeMethod(contextProviderFactory) {

        override val name: String
            get() = "openApp"

        override fun handle(params: JSONObject, callback: IBridgeMethod.ICallback) {
            if (PatchProxy.proxy(arrayOf(params, callback), this, changeQuickRedirect, false, 23418).isSupported) {
                return
            }
            // A missing url key yields an empty string from optString, which the isEmpty check
            // rejects before AdJumpHelper is ever called.
            val url = params.optString("url")
            if (TextUtils.isEmpty(url)) {
                callback.onError(-1, "")
            } else {
                // The application context is used rather than any page context, and only the
                // isSuccess result of the jump decides which callback fires.
                if (AdJumpHelper.openUrl(ContextSupplier.getApplicationContext(), url, null).isSuccess()) {
                    callback.onComplete(JSONObject())
                } else {
                    callback.onError(-1, "")
                }
            }
        }

        companion object {

            /**
             * Handed to each PatchProxy.proxy call in OpenAppMethod together with the id 23418.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class PayMethod(contextProviderFactory: ContextProviderFactory) : BaseBridgeMethod(contextProviderFactory) {

        override val name: String
            get() = "pay"

        override fun handle(params: JSONObject, callback: IBridgeMethod.ICallback) {
            if (PatchProxy.proxy(arrayOf<Any>(params, callback), this, changeQuickRedirect, false, 23420).isSupported) {
                return
            }
            // If no IWebService is registered, the request fails with -1 at once.
            val iWebService = ServiceManager.getService<IWebService>(IWebService::class.java)
            if (iWebService != null) {
                val webDepend = iWebService.webDepend()
                // The outcome arrives through the trailing lambda as a success flag: false maps to
                // onError(-1, "") and true to onComplete with an empty object.
                webDepend?.pay(ContextSupplier.getApplicationContext(), params, null) { success: Boolean ->
                    if (PatchProxy.proxy(arrayOf<Any>(success), this, changeQuickRedirect, false, 23419).isSupported) {
                        return@pay
                    }
                    if (!success) {
                        callback.onError(-1, "")
                    } else {
                        callback.onComplete(JSONObject())
                    }
                }
            } else {
                callback.onError(-1, "")
            }
        }

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class FormDialogCloseMethod(contextProviderFactory: ContextProviderFactory) : BaseBridgeMethod(contextProviderFactory) {

        override val name = "formDialogClose"

        override fun handle(params: JSONObject, callback: IBridgeMethod.ICallback) {
            if (PatchProxy.proxy(arrayOf<Any>(params, callback), this, changeQuickRedirect, false, 23417).isSupported) {
                return
            }
            // This method never calls the callback. submit_result becomes 0 when the key is
            // absent, and if no listener is set, nothing happens.
            AdJsBridge.formSubmitListener?.onSubmitResult(params.optInt("submit_result"))
        }

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Returns the held context only when it is an Activity, and null when it is some other Context
     * or the weak reference has been cleared.
     */
    private val activity: Activity?
        get() {

            // A supported proxy result replaces the computed value.
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23421)
            if (result.isSupported) {
                return result.result as Activity?
            }
            var activity: Activity? = null
            if (contextRef?.get() is Activity) {
                activity = contextRef?.get() as Activity
            }

            return activity
        }

    /**
     * Held weakly so this bridge does not keep the Context from being garbage collected.
     */
    private var contextRef: WeakReference<Context>? = null

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Process-wide slot read by FormDialogCloseMethod: setting a new listener replaces the old
         * one, and setting null silences form close events.
         */
        var formSubmitListener: FormSubmitListener? = null
            get() {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23416)
                if (result.isSupported) {
                    return result.result as FormSubmitListener?
                }
                return field
            }
            set(listener) {
                // When the proxy reports supported, the assignment is skipped and the previous
                // listener stays in place.
                if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 23415).isSupported) {
                    return
                }
                field = listener
            }
    }
}
