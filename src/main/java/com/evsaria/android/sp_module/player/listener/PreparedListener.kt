package com.evsaria.android.sp_module.player.listener

/** Told when preparing takes longer than expected. */
interface PreparedListener {
    fun onPrepareSlow()
}
