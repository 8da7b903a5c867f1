package com.evsaria.android.sp_module.player.listener

/** Told every control event code the player reports. */
interface ControlStateListener {
    fun onControlStateChanged(code: Int)
}
