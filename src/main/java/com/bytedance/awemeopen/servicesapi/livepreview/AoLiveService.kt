/*
 * Declares the live-streaming service: building preview widgets and player views, querying room
 * info and live state, entering a room, and pushing sessions with an optional listener.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

import android.content.Context
import android.os.Bundle

import com.bytedance.awemeopen.servicesapi.callback.PlayerViewProvider
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

@BdpService(
        category = "直播服务",
        desc = "直播相关",
        owner = "dev.gamma",
        title = "直播服务",
        since = "1.0.7")
interface AoLiveService : IBdpService {
    /**
     * 创建一个直播预览页
     */
    fun createLiveWidget(context: Context, bundle: Bundle?): LivePreview

    /**
     * 获取直播间信息
     */
    fun getRoomInfo(liveId: String): LiveInfo2

    /**
     * 是否正在直播
     */
    fun isLiving(): Boolean

    fun pushSessions(sessions: MutableList<LiveSession>, listener: LiveListener?)

    fun release()

    /**
     * liveId is a Long here and in setLiveId but a String in getRoomInfo and getRoomDetail, so
     * callers convert between the two forms.
     */
    fun enterRoom(context: Context, liveId: Long, bundle: Bundle?)

    fun setLiveId(liveId: Long)

    fun createPlayerView(context: Context, bundle: Bundle?): PlayerViewProvider

    /**
     * Returns LiveRoomInfo, the LiveInfo2 subclass that adds a start time, whereas getRoomInfo
     * returns only the base type.
     */
    fun getRoomDetail(liveId: String): LiveRoomInfo

    fun isLiveEnabled(): Boolean

    /** How long (ms) room info fetched for the feed stays valid (ao_live_config). */
    fun setCacheValidateTime(validateTime: Long)
}
