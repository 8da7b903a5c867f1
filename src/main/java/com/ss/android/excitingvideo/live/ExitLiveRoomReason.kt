package com.ss.android.excitingvideo.live

/** Why the user left a live room, as sent to the ad template. */
enum class ExitLiveRoomReason(val reasonStr: String) {
    CLOSE("close"),
    BACK("back"),
    OTHER("other")
}
