/*
 * canHandle is a check with no arguments; launch takes the calling Activity and a map of String
 * parameters.
 */
package com.bytedance.awemeopen.common.launch

import android.app.Activity
import com.bytedance.awemeopen.common.core.LifecycleListener
import java.util.HashMap

interface LaunchHandler: LifecycleListener {
    fun launch(activity: Activity, params: HashMap<String, String>)
    fun canHandle(): Boolean
}
