package com.bytedance.awemeopen.infra.base.player

/** The state a Player was last put in by its caller. */
enum class PlayState {
    STATE_RESET,
    STATE_PREPARE,
    STATE_START,
    STATE_PAUSE,
    STATE_STOP,
    STATE_RELEASE
}
