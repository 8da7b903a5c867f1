/*
 * Extends LiveInfo2 with an overridden room id and a start time, both starting unset as null and
 * 0.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

class LiveRoomInfo : LiveInfo2() {
    private var roomId:String? = null
    private var startTime:Long = 0
    override fun getRoomId():String?{
        return roomId
    }

    fun getStartTime():Long{
        return startTime
    }
}
