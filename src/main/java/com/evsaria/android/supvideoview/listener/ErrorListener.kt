package com.evsaria.android.supvideoview.listener

/** A play that failed, with the engine's code and message. */
interface ErrorListener {
    fun onError(code: Int, message: String?)
}
