package com.ss.android.excitingvideo.live

import org.json.JSONObject

/** Told when the user enters or leaves the live room opened for a live reward ad. */
interface ILiveStatusListener {
    fun onEnterLiveRoom(params: JSONObject?)

    fun onExitLiveRoom(reason: ExitLiveRoomReason, params: JSONObject?)
}
