// Stand-in for the rifle base runtime SDK (permission.PermissionManager): asks the host's permission depend, or checks what is already granted when the host set none.
package com.bytedance.ies.android.base.runtime.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.base.runtime.depend.IPermissionRequestCallback

object PermissionManager {
    /** Tells the callback onGranted when every permission is granted, else onDenied with the ones that are not. */
    @JvmStatic
    fun requestPermissions(activity: Activity, callback: PermissionCallback, vararg permissions: String) {
        val depend = BaseRuntime.permissionDepend
        if (depend == null) {
            report(callback, permissions, permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            })
            return
        }
        depend.requestPermission(activity, object : IPermissionRequestCallback {
            override fun onPermissionsGrant(granted: Array<String>?) {
                report(callback, permissions, granted?.toList().orEmpty())
            }
        }, *permissions)
    }

    private fun report(callback: PermissionCallback, asked: Array<out String>, granted: Collection<String>) {
        val denied = asked.filterNot { it in granted }
        if (denied.isEmpty()) callback.onGranted() else callback.onDenied(denied.toTypedArray())
    }
}
