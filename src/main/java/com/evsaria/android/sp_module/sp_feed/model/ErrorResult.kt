/*
 * Error value with a numeric code, a message that defaults to empty, and a private optional cause.
 */
package com.evsaria.android.sp_module.sp_feed.model

data class ErrorResult(val code: Int, val msg: String = "", private val throwable: Throwable? = null) {
    companion object
}
