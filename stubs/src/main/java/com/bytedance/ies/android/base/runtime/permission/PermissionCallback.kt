// Stand-in for the rifle base runtime SDK (permission.PermissionCallback): the outcome of a runtime-permission request.
package com.bytedance.ies.android.base.runtime.permission

interface PermissionCallback {
    fun onGranted()

    fun onDenied(unGrantedPermissions: Array<String>)
}
