/*
 * Bridge module contract that names a LynxModule class through a nullable string and class pair,
 * and receives forwarded permission request results.
 */
package com.bytedance.sdk.bdlynx.base.bridge

import android.app.Activity
import com.lynx.jsbridge.LynxModule

interface PermissionModule<T : LynxModule> : ContextProvider {
  fun getModuleEntry(): Pair<String?, Class<T>?>

  fun onRequestPermissionsResult(activity: Activity?, requestCode: Int, permissions: Array<out String?>?, grantResults: IntArray?)
}
