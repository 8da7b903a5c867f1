/*
 * Reports whether sequential page loading for an intercepted item finished or failed.
 */
package com.evsaria.android.sp_module.douyin.view

interface InterceptCallback {
    fun onSuccess()
    fun onFail(msg: String?)
}
