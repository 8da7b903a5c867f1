/*
 * Builds a Lynx ad view from a template and ad JSON and reports the outcome through a status
 * listener. createView unwraps its nullable arguments and hands off to createLynxView. That method
 * checks the template, merges global info into the ad data and stores the service creators in the
 * AdLynxGlobal singleton. It then sets up a LynxRootView builder with a view client, the
 * AdLynxBridge module, a fixed list of bridge methods and the component cache. Load events from
 * the client feed the listener, and a flag set by onLoadSuccess decides, once build returns,
 * whether onSuccess is sent.
 */
package com.ss.android.ad.lynx.apiimpl

import android.content.Context
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.event.bridge.XSubscribeEventMethod
import com.bytedance.ies.xbridge.event.bridge.XUnsubscribeEventMethod
import com.bytedance.ies.xbridge.system.bridge.b
import com.bytedance.ies.xbridge.system.bridge.c
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxViewClient
import com.ss.android.ad.lynx.AdLynxGlobal
import com.ss.android.ad.lynx.GlobalInfo
import com.ss.android.ad.lynx.LynxViewModel
import com.ss.android.ad.lynx.api.ILynxEmbeddedInitServiceCreator
import com.ss.android.ad.lynx.api.ILynxVideoInitServiceCreator
import com.ss.android.ad.lynx.api.ILynxViewCreateStatusListener
import com.ss.android.ad.lynx.api.ILynxViewCreator
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams
import com.ss.android.ad.lynx.api.model.ComponentInfo
import com.ss.android.ad.lynx.api.model.LynxRootViewModel
import com.ss.android.ad.lynx.api.model.TemplateDataInfo
import com.ss.android.ad.lynx.api.model.ViewCreateStatusCode
import com.ss.android.ad.lynx.module.js2native.AdJs2NativeModule
import com.ss.android.ad.lynx.module.js2native.ChangeRewardVideoWithFromMethod
import com.ss.android.ad.lynx.module.js2native.ChekInstallStateMethod
import com.ss.android.ad.lynx.module.js2native.DisableNativeSendRewardXBridgeMethod
import com.ss.android.ad.lynx.module.js2native.EnableSubscribeShakeMethod
import com.ss.android.ad.lynx.module.js2native.GetAdShoppingRewardInfoXBridgeMethod
import com.ss.android.ad.lynx.module.js2native.GetAskToStayTitleMethod
import com.ss.android.ad.lynx.module.js2native.GetCurrentRewardInfoXBridgeMethod
import com.ss.android.ad.lynx.module.js2native.OpenAdShoppingXBridgeMethod
import com.ss.android.ad.lynx.module.js2native.SendAlogXBridgeMethod
import com.ss.android.ad.lynx.module.js2native.SendRewardXBridgeMethod
import com.ss.android.ad.lynx.utils.AdLynxMonitorUtils
import com.ss.android.ad.lynx.view.LynxRootView

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

@Keep
class LynxViewCreatorImpl : ILynxViewCreator {

    /**
     * A null disableTemplateMemoryCache counts as false, because only an explicit true passes the
     * == true check.
     */
    override fun createView(context: Context?, templateDataInfo: TemplateDataInfo?,
                            adJsonStr: String?, adJs2NativeParams: AdJs2NativeParams,
                            statusCallback: ILynxViewCreateStatusListener?,
                            videoInitServiceCreator: ILynxVideoInitServiceCreator?,
                            embeddedInitServiceCreator: ILynxEmbeddedInitServiceCreator?,
                            componentInfoCache: MutableMap<String, ComponentInfo>?,
                            disableTemplateMemoryCache: Boolean?) {
        // A null context or statusCallback throws NullPointerException
        // here, before any status callback can run.
        createLynxView(context!!, templateDataInfo, adJsonStr, adJs2NativeParams, statusCallback!!,
                videoInitServiceCreator, embeddedInitServiceCreator, componentInfoCache, disableTemplateMemoryCache == true)
    }

    /**
     * Reports failure through onFail, either at once for a bad template or later from the view
     * client, and reports success only at the end of this method.
     */
    fun createLynxView(context: Context, templateDataInfo: TemplateDataInfo?,
                   adJsonStr: String?, adJs2NativeParams: AdJs2NativeParams,
                   statusCallback: ILynxViewCreateStatusListener,
                   videoInitServiceCreator: ILynxVideoInitServiceCreator?,
                   embeddedInitServiceCreator: ILynxEmbeddedInitServiceCreator?,
                   componentInfoCache: MutableMap<String, ComponentInfo>?, disableTemplateMemoryCache: Boolean) {
        // Runs before the template check, so the monitor sees these params even when creation
        // fails straight away.
        initAdLynxMonitorListener(adJs2NativeParams)
        // A null templateDataInfo also lands here, because the safe call yields null, which is not
        // true.
        if (templateDataInfo?.isValid() != true) {
            statusCallback.onFail(ViewCreateStatusCode.NO_CACHE_FAIL, null)
            return
        }
        val globalInfo = GlobalInfo.getInstance(context)
        val global = globalInfo.parseToJson()
        val js2NativeModel = adJs2NativeParams.js2NativeModel
        js2NativeModel?.js2NativeListener?.recodeALogInfo("global_info: $global")
        // The ad JSON and the global info travel to the view as one object, with the global info
        // under the "__Global__" key.
        val initData: JSONObject = try {
            val jsonData = JSONObject(adJsonStr)
            jsonData.putOpt("__Global__", global)
            jsonData
        } catch (exception: Exception) {
           val jsonData = JSONObject()
            jsonData.putOpt("__Global__", global)
            jsonData
        }
        // These are process-wide singleton fields, so each call replaces the creators set by any
        // earlier call.
        AdLynxGlobal.getInstance().lynxVideoInitServiceCreator = videoInitServiceCreator
        AdLynxGlobal.getInstance().setLynxEmbeddedInitServiceCreator(embeddedInitServiceCreator)
        // The anonymous client can't reassign a local val, so it records load success in this
        // shared holder instead.
        val atomicBoolean = AtomicBoolean(false)
        val lynxViewModel = LynxViewModel()
        val rootViewBuilder = LynxRootView.Builder(context)
        rootViewBuilder.setViewClient(object : LynxViewClient() {

            //需要使用lynxError的相应回调
            override fun onReceivedError(error: LynxError?) {
                super.onReceivedError(error)
                // A null LynxError is passed on with error code 0 and a null message.
                statusCallback?.onReceivedError(error?.errorCode ?: 0, error?.msg)
            }

            override fun onReceivedError(errMsg: String?) {
                super.onReceivedError(errMsg)
                // The string-only overload has no code, so 0 is sent in its place.
                statusCallback?.onReceivedError(0, errMsg)
            }

            override fun onLoadFailed(message: String?) {
                super.onLoadFailed(message)
                // The listener may get onFail from here even after the method has returned,
                // whenever the load fails.
                statusCallback?.onFail(ViewCreateStatusCode.LYNX_ERROR_FAIL, message)
            }

            override fun onLoadSuccess() {
                super.onLoadSuccess()
                // Only sets the flag; onSuccess is sent later, from the check after build.
                atomicBoolean.set(true)
            }

            override fun onRuntimeReady() {
                super.onRuntimeReady()
                statusCallback?.onRuntimeReady()
            }
        })
                .apply {
                    // JavaScript reaches the native side through this name, and the module
                    // receives the same params object that is later given the lynxView.
                    registerModule("AdLynxBridge", AdJs2NativeModule::class.java, adJs2NativeParams)
                    // Registers every class in the list below, each with the same params.
                    registerRifleMethods(this@LynxViewCreatorImpl.getAdJs2NativeMethodList(), adJs2NativeParams)
                    // The caller's cache map is handed to the builder as given and may be null.
                    setComponentInfoMap(componentInfoCache)
                    setDisableComponentMemoryCache(disableTemplateMemoryCache)
                }
        // The merged JSON is passed as a string, while the global value from getGlobal is passed
        // separately.
        val rootView = rootViewBuilder.build(templateDataInfo, initData.toString(), globalInfo.getGlobal())
        lynxViewModel.rootView = rootView
        // onSuccess is sent only if onLoadSuccess already ran during build; when the flag is still
        // false, no success callback comes from this method.
        if (atomicBoolean.get()) {
            val lynxRootViewModel = LynxRootViewModel()
            // The cast throws ClassCastException if the root view is not a FrameLayout, and a null
            // root view stays null.
            lynxRootViewModel.rootView = lynxViewModel.rootView as FrameLayout?
            if (lynxViewModel.rootView != null) {
                val lynxView = lynxViewModel.rootView.lynxView
                lynxRootViewModel.lynxEventListener = LynxEventListenerImpl(lynxView)
                // Stores the view in the shared params so the bridge module and methods registered
                // with them can reach it.
                adJs2NativeParams.lynxView = lynxViewModel.rootView.lynxView
            }
            statusCallback.onSuccess(lynxRootViewModel)
        }
    }

    private fun initAdLynxMonitorListener(adJs2NativeParams: AdJs2NativeParams) {
        AdLynxMonitorUtils.setAdJs2NativeParams(adJs2NativeParams)
    }

    /**
     * Lists 14 bridge method classes, all registered on every view this creator builds.
     */
    private fun getAdJs2NativeMethodList(): List<Class<out XCoreBridgeMethod>> = listOf(
            GetAskToStayTitleMethod::class.java,
            ChekInstallStateMethod::class.java,
            SendAlogXBridgeMethod::class.java,
            XSubscribeEventMethod::class.java,
            XUnsubscribeEventMethod::class.java,
            b::class.java,
            c::class.java,
            ChangeRewardVideoWithFromMethod::class.java,
            DisableNativeSendRewardXBridgeMethod::class.java,
            SendRewardXBridgeMethod::class.java,
            EnableSubscribeShakeMethod::class.java,
            GetAdShoppingRewardInfoXBridgeMethod::class.java,
            OpenAdShoppingXBridgeMethod::class.java,
            GetCurrentRewardInfoXBridgeMethod::class.java
    )
}
