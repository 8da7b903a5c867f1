package com.evsaria.android.i_supplayer.thread.engine

import com.evsaria.android.i_supplayer.SupPlayer

/** Told around each task a player runs on its video handler thread. */
interface VideoHandleThreadCallback {
    fun onVideoHandleThreadBeforeRun(player: SupPlayer)

    fun onVideoHandleThreadAfterRun(player: SupPlayer)
}
