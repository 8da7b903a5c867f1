package com.evsaria.android.sp_module.playerconfig.control

/**
 * 视频上报情况
 */
interface VideoEventReporter : DisplayListener {

    /**
     * The controller may be null, so implementations must handle a missing player.
     */
    fun attachPlayer(controller: PlayerControl?)
    fun reportStart()

    fun reportState(state: Int)
}
