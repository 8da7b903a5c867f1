/*
 * A monitoring switch whose getter always returns false.
 */
package com.evsaria.android.sp_module.video.i_player.thread.monitor

object MonitorSwitch {

    val isEnabled: Boolean
        get() = false

}
