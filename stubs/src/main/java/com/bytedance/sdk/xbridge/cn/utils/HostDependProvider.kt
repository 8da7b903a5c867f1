// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.utils.HostDependProvider/XBridgeMethodHelper): the host's
// permission depends (settable; by default they answer from the permissions the app holds now, without a system
// dialog), and the Activity behind a context.
package com.bytedance.sdk.xbridge.cn.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.ILocationPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionGrantCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.PermissionState

object HostDependProvider {
    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private val heldPermissions = object : IHostPermissionDepend {
        override fun isPermissionAllGranted(context: Context, vararg permissions: String): Boolean =
            permissions.all { granted(context, it) }

        override fun requestPermission(
            activity: Activity, bridgeContext: IBDXBridgeContext, methodName: String?,
            permissions: Array<String>, callback: OnPermissionCallback
        ) {
            val result = permissions.associateWith { if (granted(activity, it)) PermissionState.GRANTED else PermissionState.DENIED }
            callback.onResult(result.values.all { it == PermissionState.GRANTED }, result)
        }
    }

    private val heldLocation = object : ILocationPermissionDepend {
        override fun requestPermission(
            context: Context, bridgeContext: IBDXBridgeContext, methodName: String?, callback: OnPermissionGrantCallback
        ) {
            if (granted(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) &&
                granted(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) callback.onAllGranted()
            else callback.onNotGranted()
        }
    }

    @JvmStatic
    var permissionDepend: IHostPermissionDepend = heldPermissions

    @JvmStatic
    var locationPermissionDepend: ILocationPermissionDepend = heldLocation

    @JvmStatic
    fun getPermissionDepend(bridgeContext: IBDXBridgeContext?): IHostPermissionDepend? =
        bridgeContext?.getService(IHostPermissionDepend::class.java) ?: permissionDepend

    @JvmStatic
    fun getLocationPermissionDepend(bridgeContext: IBDXBridgeContext?): ILocationPermissionDepend? =
        bridgeContext?.getService(ILocationPermissionDepend::class.java) ?: locationPermissionDepend
}

object XBridgeMethodHelper {
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var c = context
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }
}
