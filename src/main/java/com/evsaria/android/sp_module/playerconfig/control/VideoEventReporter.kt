/*
 * Display callback that also takes a PlayerControl and reports start, state and error codes.
 */
package com.evsaria.android.sp_module.playerconfig.control

/**
 * 视频上报情况
 */
interface VideoEventReporter : DisplayListener {

    fun attachPlayer(controller: PlayerControl)
    fun reportStart()

    fun reportState(state: Int)

    fun reportException(code: Int)
}
