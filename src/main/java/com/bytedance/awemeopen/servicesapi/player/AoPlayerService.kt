package com.bytedance.awemeopen.servicesapi.player

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

/** The host's video player: set up once, then one Player per feed item. */
@BdpService(category = "播放器", desc = "宿主提供的视频播放器", title = "播放器服务")
interface AoPlayerService : IBdpService {
    fun initPlayer(config: ServicePlayerConfig?)

    fun createPlayer(config: ServicePlayerConfig?): Player
}
