package com.evsaria.android.sp_module.player.listener

/** Told when the player's visibility flag changes. */
interface LayerAware {
    fun onFlagChanged(flag: Boolean)
}
