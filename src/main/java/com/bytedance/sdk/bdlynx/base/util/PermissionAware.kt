/*
 * Mixin that forwards a host's permission results to the PermissionModule held in ServiceRegistry.
 */
package com.bytedance.sdk.bdlynx.base.util

import android.app.Activity
import com.bytedance.sdk.bdlynx.base.bridge.PermissionModule
import com.bytedance.sdk.bdlynx.base.registry.ServiceRegistry

interface PermissionAware {
  /**
   * Nothing is called when no module is stored under exactly PermissionModule::class.java.
   */
  fun dispatchPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    val permissionModule: PermissionModule<*>? =
      ServiceRegistry.getService(PermissionModule::class.java)
    permissionModule?.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
  }
}
