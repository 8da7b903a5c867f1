/*
 * Completion callback: onSuccess without data, or onFailure with a message.
 */
package com.evsaria.android.sp_module.shortplay

interface SimpleCallback {
    fun onSuccess()
    fun onFailure(msg: String)
}
