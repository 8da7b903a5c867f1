/*
 * Single-method listener that receives a new Boolean state from its caller.
 */
package com.evsaria.android.i_integral.callback

interface StateCallback {
    /**
     * 状态变更
     */
    fun onStateChanged(state: Boolean)
}
