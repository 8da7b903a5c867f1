/*
 * Converts the local PlayRequest into service-layer PlayerOptions and service PlaybackFlags into
 * PlayerStatusInfo. Every request conversion first trims expired url lists in place. This means
 * the caller's PlayRequest items are changed as a side effect, while the returned options are
 * built fresh on each call.
 */
package com.bytedance.awemeopen.infra.base.player

import com.bytedance.awemeopen.servicesapi.player.PlaybackFlags
import com.bytedance.awemeopen.servicesapi.player.PlayerOptions
import com.bytedance.awemeopen.servicesapi.player.VideoInfo2

object PlayRequestMapper {

    /**
     * Fields are copied as assigned below. Null playItems give null videos, and otherwise each
     * item becomes one VideoInfo2 built from its vid.
     */
    fun toServiceRequest(playRequest: PlayRequest): PlayerOptions {
        normalizePreloadItems(playRequest)
        return PlayerOptions().apply {
            sessionId = playRequest.playId
            isAutoPlay = playRequest.isUseSuperResolution
            startTime = playRequest.startPlayPosition
            endTime = playRequest.videoDuration
            sessionId = playRequest.playId
            isLooping = playRequest.isAudio
            extras = playRequest.videoThumbs
            seekPosition = playRequest.urlExpireTime
            priority = playRequest.audioSystemStream
            videos = playRequest.playItems?.map {
                VideoInfo2(it.vid).apply {
                    bitrate = it.bitRate
                    title = it.codecType
                    duration = it.dataSize
                    cover = it.gearName
                    rotation = it.height
                    width = it.qualityType
                    displayId = it.urlKey
                    tags = it.urlList
                    height = it.width
                    extra = it.fileHash
                }
            }
            cacheKey = playRequest.volumeLoudMeta
            referer = playRequest.playbackTag
            speed = playRequest.playbackSpeed
            isPreload = playRequest.isPreloadEnabled
            isMuted = playRequest.isResetRenderTarget
        }
    }

    /**
     * Only two fields are copied; every other PlayerStatusInfo field keeps its default.
     */
    fun toStatusInfo(bdpPlayerStatusInfo: PlaybackFlags): PlayerStatusInfo {
        return PlayerStatusInfo().apply {
            hasError = bdpPlayerStatusInfo.isEnabled
            status = bdpPlayerStatusInfo.count
        }
    }
    
    /**
     * Produces one PlayerOptions per request, in list order; an empty list gives an empty list.
     */
    fun toServiceRequests(list: List<PlayRequest>): List<PlayerOptions> {
    return list.map {
        normalizePreloadItems(it)
        toServiceRequest(it)
    }
}

    // once the urls have expired, only the last url of each item is kept
    private fun normalizePreloadItems(playRequest: PlayRequest) {
        // now is in epoch seconds, so urlExpireTime is compared as seconds. For example,
        // urlExpireTime 0 always counts as expired because now is never below it.
        val now = System.currentTimeMillis() / 1000
        if (now >= playRequest.urlExpireTime) {
            playRequest.playItems?.forEach { item ->
                val urls: List<String>? = if (item.urlList.isNullOrEmpty()) {
                    item.urlList
                } else {
                    mutableListOf(item.urlList!!.last())
                }
                item.urlList = urls
            }
        }
    }
}
