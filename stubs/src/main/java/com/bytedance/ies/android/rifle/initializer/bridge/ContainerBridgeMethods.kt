// Stand-in for the Rifle hybrid-container SDK (initializer.bridge: appInfo, broadcast, close, showToast, sendMonitorEvent, setSlideBack, updateNavBar, popup height): the container's own bridge methods.
package com.bytedance.ies.android.rifle.initializer.bridge

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import android.widget.Toast
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.rifle.utils.EventBus
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import org.json.JSONObject

/** Answers the host's identity: app id and name, version, channel, device id, language. */
class AppInfoMethod(providerFactory: ContextProviderFactory) : BaseBridgeMethod(providerFactory) {
    override val name: String = "appInfo"

    override fun a(params: JSONObject, iReturn: b) {
        val host = BaseRuntime.getHostContextDepend()
        if (host == null) {
            iReturn.a(0, "no host context")
            return
        }
        iReturn.a(JSONObject().apply {
            put("appID", host.appId.toString())
            put("appName", host.appName)
            put("appVersion", host.versionName)
            put("versionCode", host.versionCode)
            put("updateVersionCode", host.updateVersion)
            put("channel", host.channel)
            put("device_id", host.deviceId)
            put("language", host.language)
            put("code", 1)
        })
    }
}

/** Sends the page's params to the other containers as a BROADCAST event. */
class BroadcastMethod(providerFactory: ContextProviderFactory) : BaseBridgeMethod(providerFactory) {
    override val name: String = "broadcast"

    override fun a(params: JSONObject, iReturn: b) {
        EventBus.getBus().dispatch(EventType.BROADCAST, JsonParams(params))
        iReturn.a(JSONObject().put("code", 1))
    }
}

/** Closes the calling container: a CLOSE event naming its WebView, or the Activity when none is known. */
class CloseMethod(providerFactory: ContextProviderFactory) : BaseBridgeMethod(providerFactory) {
    override val name: String = "close"

    override fun a(params: JSONObject, iReturn: b) {
        val webView = contextProviderFactory.provideInstance(WebView::class.java)
        if (webView != null) {
            EventBus.getBus().dispatch(EventType.CLOSE, ContainerHashCode(webView.hashCode()))
        } else {
            (contextProviderFactory.provideInstance(Context::class.java) as? Activity)?.finish()
        }
        iReturn.a(JSONObject().put("code", 1))
    }
}

/** Shows params.message as the host's toast, else a system toast. */
class ShowToastMethod(providerFactory: ContextProviderFactory) : BaseBridgeMethod(providerFactory) {
    override val name: String = "showToast"

    override fun a(params: JSONObject, iReturn: b) {
        val message = params.optString("message", params.optString("text"))
        val context = contextProviderFactory.provideInstance(Context::class.java)
            ?: BaseRuntime.getHostContextDepend()?.applicationContext
        if (context == null || message.isEmpty()) {
            iReturn.a(0, "no context or message")
            return
        }
        if (BaseRuntime.getHostStyleUIDepend()?.showToast(context, message) != true) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
        iReturn.a(JSONObject().put("code", 1))
    }
}

/** Hands params.eventName with its metric, category and extra to the host's monitor. */
class SendMonitorEventMethod(providerFactory: ContextProviderFactory) : BaseBridgeMethod(providerFactory) {
    override val name: String = "sendMonitorEvent"

    override fun a(params: JSONObject, iReturn: b) {
        val event = params.optString("eventName")
        if (event.isEmpty()) {
            iReturn.a(0, "eventName is empty")
            return
        }
        BaseRuntime.getMonitorDepend()?.monitorEvent(
            event, params.optJSONObject("metric"), params.optJSONObject("category"), params.optJSONObject("extra")
        )
        iReturn.a(JSONObject().put("code", 1))
    }
}

/** Turns the swipe-back gesture on or off (params.enable). */
class SetSlideBackMethod(providerFactory: ContextProviderFactory) : BaseBridgeMethod(providerFactory) {
    override val name: String = "setSlideBack"

    override fun a(params: JSONObject, iReturn: b) {
        EventBus.getBus().dispatch(EventType.SET_SLIDE_BACK, TypeParams(if (params.optBoolean("enable", true)) "1" else "0"))
        iReturn.a(JSONObject().put("code", 1))
    }
}

/** Switches the nav bar style (params.type, "3" = normal bar). */
class UpdateNavBarMethod(providerFactory: ContextProviderFactory) : BaseBridgeMethod(providerFactory) {
    override val name: String = "updateNavBar"

    override fun a(params: JSONObject, iReturn: b) {
        EventBus.getBus().dispatch(EventType.UPDATE_NAV_BAR, TypeParams(params.optString("type", null)))
        iReturn.a(JSONObject().put("code", 1))
    }
}

/** Asks a popup container to take a new height (params.height). */
class RiflePopupAdjustHeightEvent(providerFactory: ContextProviderFactory) : BaseBridgeMethod(providerFactory) {
    override val name: String = "popupAdjustHeight"

    override fun a(params: JSONObject, iReturn: b) {
        EventBus.getBus().dispatch(EventType.POPUP_ADJUST_HEIGHT, JsonParams(params))
        iReturn.a(JSONObject().put("code", 1))
    }
}
