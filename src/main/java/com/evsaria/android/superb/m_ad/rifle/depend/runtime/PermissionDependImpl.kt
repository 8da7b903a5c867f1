/*
 * Bridges IPermissionDepend to the Permissions helper: the request is passed on with a wrapper
 * callback, and when the result arrives, the wrapper reports back only the permissions that were
 * granted.
 */
package com.evsaria.android.superb.m_ad.rifle.depend.runtime

import android.app.Activity
import android.content.pm.PackageManager
import com.bytedance.bdlocation.utils.permissionutils.Permissions
import com.bytedance.ies.android.base.runtime.depend.IPermissionDepend
import com.bytedance.ies.android.base.runtime.depend.IPermissionRequestCallback

class PermissionDependImpl: IPermissionDepend {
    override fun requestPermission(
        activity: Activity,
        requestListener: IPermissionRequestCallback,
        vararg permission: String
    ): Boolean {
        Permissions.requestPermissions(activity, permission, PermissionCallbackWrapper(requestListener))
        // Returns true as soon as the request is started, whatever the user decides; the actual
        // outcome comes later through the wrapper.
        return true
    }

    class PermissionCallbackWrapper(
        private val callback: IPermissionRequestCallback
    ): Permissions.Callback {
        override fun onRequestPermissionResult(permissions: Array<out String>, grantResults: IntArray) {
            val grantedPermissions = mutableListOf<String>()
            // The bounds check guards against grantResults being shorter than permissions. Denied
            // or unmatched permissions are dropped, so if everything is denied, the callback
            // receives an empty array.
            permissions.forEachIndexed { index, permission ->
                if (index in grantResults.indices && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permission)
                }
            }
            callback.onPermissionsGrant(grantedPermissions.toTypedArray())
        }
    }
}
