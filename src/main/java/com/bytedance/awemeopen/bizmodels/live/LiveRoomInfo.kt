/*
 * Pairs an open id with a room id. hasRoom returns false only when the room id is 0, so 0 stands
 * for no room.
 */
package com.bytedance.awemeopen.bizmodels.live

public class LiveRoomInfo(public val openId: String, public val roomId: Long) {
    public fun hasRoom(): Boolean {
        return roomId != 0L;
    }
}
