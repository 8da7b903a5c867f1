/*
 * Converts a series detail response into an AlbumInfo2 that holds a SeriesMeta and a list of
 * EpisodeInfo2, and converts single episodes the same way. toDetailLight creates both containers
 * first. It then either returns early with only a title set, or passes them to fillAlbumInfo and
 * appendEpisodes, which fill them in place. Covers copy width, height and style, and a null url
 * becomes an empty string.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.converter

import com.bytedance.awemeopen.domain.series.Episode
import com.bytedance.awemeopen.domain.series.EpisodeDetail
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesInfo
import com.bytedance.awemeopen.export.api.series.controller.AlbumInfo2
import com.bytedance.awemeopen.export.api.series.controller.CoverInfo as CoverInfo2
import com.bytedance.awemeopen.export.api.series.controller.EpisodeInfo2
import com.bytedance.awemeopen.export.api.series.controller.SeriesMeta

object DetailLightConverter {

    /**
     * The result gets a non-null meta and episode list before any return, so the early-return path
     * also hands back both containers.
     */
    fun toDetailLight(response: SeriesDetailResponse): AlbumInfo2 {
        val detailLight = AlbumInfo2()
        detailLight.meta = SeriesMeta()
        detailLight.episodes = ArrayList()
        val seriesInfo = response.seriesInfo
        // A null seriesInfo skips this branch and falls through to the fallback values in
        // fillAlbumInfo. When the flag is set, meta stays empty, no episodes are added and only
        // the fixed title is set.
        if (seriesInfo?.isUnlockFlagSet() == true) {
            detailLight.albumTitle = "获取不到短剧信息"
            return detailLight
        }
        fillAlbumInfo(detailLight.meta, response.seriesInfo)
        appendEpisodes(detailLight.episodes, response.getEpisodes())
        return detailLight
    }

    /**
     * Returns null for a null input and also for an episode whose displayForbidden equals 1, the
     * same filter appendEpisodes applies.
     */
    fun toEpisode(episodeInfo: Episode?): EpisodeInfo2? {
        if (episodeInfo == null) {
            return null
        }
        EpisodeInfo2().apply {
            episodeId = episodeInfo.episodeId
            albumId = episodeInfo.albumId
            title = episodeInfo.title
            intro = episodeInfo.intro
            duration = episodeInfo.duration
            seq = episodeInfo.seq

            coverInfoList =
                arrayListOf<CoverInfo2>().apply {
                    episodeInfo.coverInfoList?.forEach { coverInfo ->
                        CoverInfo2().apply {
                            width = coverInfo.width
                            height = coverInfo.height
                            url = coverInfo.url ?: ""
                            coverType = coverInfo.style
                        }.also { add(it) }
                    }
                }

            // Because apply is inline, this return exits toEpisode itself, and the value of the
            // apply block is not used.
            return if (episodeInfo.displayForbidden != 1) {
                this
            } else {
                null
            }
        }
    }

    private fun appendEpisodes(
        episodes: ArrayList<EpisodeInfo2>,
        episodeList: List<EpisodeDetail>?
    ) {
        // A null episodeList adds nothing. Items keep their input order, items with a null
        // episodeInfo are skipped, and entries already in episodes are kept.
        episodeList?.forEach { item ->
            item.episodeInfo
                ?.let { episodeInfo ->
                    EpisodeInfo2().apply {
                        episodeId = episodeInfo.episodeId
                        albumId = episodeInfo.albumId
                        title = episodeInfo.title
                        intro = episodeInfo.intro
                        duration = episodeInfo.duration
                        seq = episodeInfo.seq
                        coverInfoList =
                            arrayListOf<CoverInfo2>().apply {
                                episodeInfo.coverInfoList?.forEach { resourceItem ->
                                    CoverInfo2().apply {
                                        width = resourceItem.width
                                        height = resourceItem.height
                                        url = resourceItem.url ?: ""
                                        coverType = resourceItem.style
                                    }.also { add(it) }
                                }
                            }
                    }.also {
                        // Any displayForbidden other than 1, including 0, keeps the episode; the
                        // EpisodeInfo2 built for a forbidden one is discarded.
                        if (episodeInfo.displayForbidden != 1) {
                            episodes.add(it)
                        }
                    }
                }
        }
        return
    }

    /**
     * Writes nothing when meta is null. With a null seriesInfo, albumId, name and maxCoverCount
     * become null, status and type 0, episodeCount 3, playCount 1, updateTime 0, isFinished and
     * isPaid false, and covers an empty list.
     */
    private fun fillAlbumInfo(meta: SeriesMeta?, seriesInfo: SeriesInfo?) {
        meta?.albumId =
            seriesInfo?.parseSeriesInfo()?.albumId
        meta?.name = seriesInfo?.parseSeriesInfo()?.title
        meta?.status = (seriesInfo?.parseSeriesInfo()?.seqsCount ?: 0).toInt()
        meta?.type = (seriesInfo?.parseSeriesInfo()?.latestSeqsCount ?: 0).toInt()
        meta?.episodeCount = seriesInfo?.lockIndex ?: 3
        meta?.playCount = seriesInfo?.adUnlockNum ?: 1
        meta?.updateTime = seriesInfo?.watchedIndex ?: 0
        meta?.maxCoverCount = seriesInfo?.chargeSeq
        meta?.isFinished = seriesInfo?.isChargeSeries ?: false
        meta?.isPaid = seriesInfo?.isMultiDeviceLimit ?: false
        meta?.covers =
            arrayListOf<CoverInfo2>().apply {
                seriesInfo?.parseSeriesInfo()?.coverInfoList?.forEach { coverInfo ->
                    CoverInfo2().apply {
                        width = coverInfo.width
                        height = coverInfo.height
                        url = coverInfo.url ?: ""
                        coverType = coverInfo.style
                    }.also { add(it) }
                }
            }
    }
}
