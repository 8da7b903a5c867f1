/*
 * Read-only view of a player's status flags and error. PlaybackFlag's value can be set only inside
 * its own class, so outside code only reads it, and it starts as false.
 */
package com.evsaria.android.sp_module.video.i_player

interface PlayerState {

    fun isPrepared(): Boolean

    fun getStatus(): PlaybackFlag

    fun isCompleted(): Boolean

    fun isError(): Boolean

    fun getErrorMessage(): String?

    fun isLive(): Boolean

    fun isOverlayEnabled(): Boolean

    fun isOrientationSensorEnabled(): Boolean

    fun autoPlayConfig(): PlaybackFlag?


    class PlaybackFlag() {
        var value: Boolean = false
            private set

        fun isEnabled(): Boolean = value
    }

}
