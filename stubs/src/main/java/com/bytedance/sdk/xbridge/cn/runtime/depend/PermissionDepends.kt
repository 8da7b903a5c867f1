// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.runtime.depend): the host's permission abilities a bridge
// method asks for: whether permissions are granted, and a request for them with its answer per permission.
package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext

enum class PermissionState { GRANTED, DENIED, REJECTED }

interface OnPermissionCallback {
    fun onResult(allGranted: Boolean, result: Map<String, PermissionState>)
}

interface OnPermissionGrantCallback {
    fun onAllGranted()
    fun onNotGranted()
}

interface IHostPermissionDepend {
    fun isPermissionAllGranted(context: Context, vararg permissions: String): Boolean

    fun requestPermission(
        activity: Activity,
        bridgeContext: IBDXBridgeContext,
        methodName: String?,
        permissions: Array<String>,
        callback: OnPermissionCallback
    )
}

interface ILocationPermissionDepend {
    fun requestPermission(
        context: Context,
        bridgeContext: IBDXBridgeContext,
        methodName: String?,
        callback: OnPermissionGrantCallback
    )
}
