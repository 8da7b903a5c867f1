/*
 * Wraps a callback so its onSuccess can be posted to a Handler.
 */
package com.evsaria.android.sp_module.shortplay

class InitDispatchRunnable(private val callback: SimpleCallback) : Runnable {
    override fun run() {
        callback.onSuccess()
    }

}
