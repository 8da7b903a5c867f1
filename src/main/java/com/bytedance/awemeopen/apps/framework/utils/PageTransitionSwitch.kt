/*
 * Returns true on non-ToB hosts and, on ToB hosts, only on API levels above 28 (Android 9).
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.os.Build
import com.bytedance.awemeopen.infra.base.env.AoEnvironment

object PageTransitionSwitch {
  fun isSdkSupported():Boolean{
    if (!AoEnvironment.isTobHost){
      return true
    }

    return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
  }
}
