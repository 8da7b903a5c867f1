/*
 * Shows a titled dialog on an Activity, configured through a DialogOptions value.
 */
package com.bytedance.awemeopen.bizmodels.platform.thirdparty

import android.app.Activity

interface DialogLauncher {
    fun showDialog(activity: Activity, title: String, options: DialogOptions)
}
