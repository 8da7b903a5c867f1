package com.bytedance.awemeopen.export.api.series.controller

import com.bytedance.awemeopen.export.api.callback2.ResultCallback
import com.bytedance.awemeopen.export.api.series.SeriesResultCallback

/**
 * The series (short drama) page owner one host Activity holds (IAosController.initSeriesLight):
 * pages of episodes are loaded 30 at a time, and the host asks whether an episode may play.
 */
interface SeriesController {
    fun loadSeries(
        albumId: Long,
        page: Int,
        source: Int,
        from: Int,
        hostUid: String,
        callback: ResultCallback<AlbumInfo2, String>
    )

    fun bindCallback(callback: SeriesResultCallback?)

    fun canPlay(albumId: Long, episodeId: Int, from: Int, source: Int): Boolean

    fun selectPage(page: Int)

    fun onCreate()

    fun onDestroy()
}
