/*
 * Holds per-episode playback state for a series: the album info and episode detail it was built
 * from, plus mutable counters and flags that callers update. The getters read through
 * parseSeriesInfo() or episodeInfo and fall back to 0, false or an empty string when either is
 * null.
 */
package com.bytedance.awemeopen.domain.series

open class SeriesState(var openAlbumInfo: SeriesInfo, var episodeInfoPack: EpisodeDetail, val insertContext: SeriesInsertContext? = null){
    var watchedIndex = 0
    var episodeCount = 0
    var pageIndex = 0
    var duration = 0
    var isSubscribe = false
    /**
     * -1 means no episode is selected yet.
     */
    var selectedIndex = -1
    var startTimeMs = 0L
    var unlockCount = 0
    var hostSeriesInsertAdShowed = false
    /** Set once the episode's player was handed over for auto-play (series presenters). */
    var autoPlayEnabled = false

    fun hasInsertContext() : Boolean {
        return insertContext != null
    }

    fun isEpisodeSpecial(): Boolean {
        // A null episodeInfo makes the episode non-special.
        episodeInfoPack.episodeInfo?.let {
            return it.displayForbidden == 1
        }
        return false
    }

    fun isHostInsertAdEnabled() : Boolean {
        openAlbumInfo.parseSeriesInfo()?.let {
            it.albumControlMap?.let { map ->
                // control-map entry holding the host insert ad switch
                val info = map[313526L]
                // A missing map or entry leaves the switch off; only a displayForbidden value of 1
                // turns it on.
                info?.run {
                    return displayForbidden == 1L
                }
            }
        }
        return false
    }


    fun getAlbumId() : Long {
        return openAlbumInfo.parseSeriesInfo()?.albumId ?: 0
    }

    fun getEpisodeId() : Long {
        return episodeInfoPack.episodeInfo?.episodeId ?: 0
    }

    fun getAlbumTitle() : String {
        return openAlbumInfo.parseSeriesInfo()?.title ?: ""
    }


    /**
     * Returns seqsCount, while getAlbumEpisodeCount returns latestSeqsCount.
     */
    fun getAlbumStatus() : Int {
        return openAlbumInfo.parseSeriesInfo()?.seqsCount ?: 0
    }


    fun getAlbumEpisodeCount() : Int {
        return openAlbumInfo.parseSeriesInfo()?.latestSeqsCount ?: 0
    }

    fun getEpisodeIndex() : Int {
        return episodeInfoPack.episodeInfo?.seq ?: 0
    }

    /**
     * This getter and the two after it read SeriesInfo fields directly, without parseSeriesInfo:
     * isChargeSeries, chargeSeq and currentIndex.
     */
    fun isAlbumFinished() : Boolean {
        return openAlbumInfo.isChargeSeries
    }

    fun getOpenAlbumId() : Long {
        return openAlbumInfo.chargeSeq
    }

    fun getOpenAlbumUpdateTime() : Long {
        return openAlbumInfo.currentIndex
    }
}
