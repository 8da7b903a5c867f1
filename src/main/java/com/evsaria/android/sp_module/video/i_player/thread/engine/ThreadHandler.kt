/*
 * Abstraction for running a block of work on another thread.
 */
package com.evsaria.android.sp_module.video.i_player.thread.engine

interface ThreadHandler {
    fun post(block: () -> Unit)
}
