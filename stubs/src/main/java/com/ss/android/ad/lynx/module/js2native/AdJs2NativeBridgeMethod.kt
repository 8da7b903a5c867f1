// Stand-in for the ad Lynx SDK's js2native bridge methods (module.js2native): their shared base. A method reads the
// template's params and the host's IJs2NativeListener from its context provider; without them it answers -1.
package com.ss.android.ad.lynx.module.js2native

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.ss.android.ad.lynx.api.IJs2NativeListener
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams

abstract class AdJs2NativeBridgeMethod : XCoreBridgeMethod() {
    protected val context: Context?
        get() = contextProviderFactory?.provideInstance(Context::class.java)

    protected val jsbParams: AdJs2NativeParams?
        get() = contextProviderFactory?.provideInstance(AdJs2NativeParams::class.java)

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val listener = jsbParams?.js2NativeModel?.js2NativeListener
        if (listener == null) {
            onFailure(callback, -1, "no js2native listener")
            return
        }
        onSuccess(callback, handle(listener, params))
    }

    /** The call's answer data. */
    protected abstract fun handle(listener: IJs2NativeListener, params: XReadableMap): Map<String, Any?>

    protected fun XReadableMap.optString(name: String): String? = if (hasKey(name) && !isNull(name)) getString(name) else null

    protected fun XReadableMap.optBoolean(name: String): Boolean = hasKey(name) && !isNull(name) && getBoolean(name)

    protected fun XReadableMap.optInt(name: String): Int = if (hasKey(name) && !isNull(name)) getInt(name) else 0
}
