/*
 * Single-method callback that receives a possibly null exception when login fails.
 */
package com.bytedance.awemeopen.bizmodels.user

interface LoginErrorCallback {
    fun onError(exception: Exception?)

}
