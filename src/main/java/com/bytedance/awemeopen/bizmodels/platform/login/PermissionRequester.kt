/*
 * Requests a named permission from an Activity, shows a rationale text, and reports the outcome
 * through the callback.
 */
package com.bytedance.awemeopen.bizmodels.platform.login

import android.app.Activity

interface PermissionRequester {
    fun requestPermission(activity: Activity, permission: String, rationale: String, callback: PermissionCallback)
}
