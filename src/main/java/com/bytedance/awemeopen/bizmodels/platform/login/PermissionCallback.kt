/*
 * Reports the outcome of a permission request through exactly one of three callbacks: success,
 * failure or cancel.
 */
package com.bytedance.awemeopen.bizmodels.platform.login

interface PermissionCallback {
    fun onSuccess()
    fun onFailure()
    fun onCancel()
}
