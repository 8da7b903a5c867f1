/*
 * Generic callback that receives an ApiResult wrapping a value of type T.
 */
package com.evsaria.android.sp_module.shortplay

import com.evsaria.android.sp_module.shortplay.network.ApiResult

interface ResultCallback<T> {
    fun onResult(result: ApiResult<T>)
}
