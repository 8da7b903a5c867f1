/*
 * Receives play duration and state updates and exposes the play view.
 */
package com.evsaria.android.i_live_saas

import android.view.View

interface ILivePlayerLynxWrapper {
    fun notifyLivePlayDuration(duration: Long)
    fun notifyLiveStateChanged(state: Int)
    fun getLivePlayView(): View?
}
