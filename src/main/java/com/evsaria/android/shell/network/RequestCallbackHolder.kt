/*
 * Holds one process-wide RequestCallback. Setting a new callback replaces the old one, and null
 * clears it.
 */
package com.evsaria.android.shell.network

/**
 * @Description holder
 */
object RequestCallbackHolder {
    private var callback: RequestCallback? = null

    fun getCallback(): RequestCallback? {
        return callback
    }

    fun setCallback(callback: RequestCallback?) {
        this.callback = callback
    }
}
