/*
 * Adapts ImFacade to LaunchHandler: canHandle reports whether the IM facade is available, and
 * launch opens it with the given activity and extras.
 */
package com.bytedance.awemeopen.appserviceimpl.activity

import android.app.Activity
import com.bytedance.awemeopen.common.launch.LaunchHandler
import com.bytedance.awemeopen.domain.im.ImFacade
import java.util.HashMap

class ActivityServiceImpl : LaunchHandler {
  override fun canHandle(): Boolean {
    return ImFacade.isAvailable()
  }

  override fun launch(activity: Activity, extraMap: HashMap<String, String>) {
    ImFacade.openIm(activity, extraMap)
  }
}
