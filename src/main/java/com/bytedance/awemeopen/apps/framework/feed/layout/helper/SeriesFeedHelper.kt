/*
 * Resolves the series feed's request callback, audio focus dispatcher and view from
 * SeriesGroupParameters. Each is returned only when lifecycleOwner is a SeriesFeedLayout, and null
 * for any other owner. The extension properties and SeriesFeedHelper forward to these functions.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.helper

import android.view.View
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedLayout
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.export.api.series.SeriesRequestCallback

/**
 * 获取剧集流数据回调
 */
fun getSeriesFeedListener(feedGroupParameters: SeriesGroupParameters): SeriesRequestCallback? {
    return if (feedGroupParameters.lifecycleOwner is SeriesFeedLayout) {
        feedGroupParameters.lifecycleOwner.getFeedPageListener()
    } else {
        null
    }
}

/**
 * 获取剧集流音频焦点处理Helper
 */
fun getSeriesAudioHelper(feedGroupParameters: SeriesGroupParameters): AudioFocusDispatcher? {
    return if (feedGroupParameters.lifecycleOwner is SeriesFeedLayout) {
        feedGroupParameters.lifecycleOwner.audioHelper
    } else {
        null
    }
}

/**
 * 获取剧集流View
 */
fun getSeriesView(feedGroupParameters: SeriesGroupParameters): View? {
    return if (feedGroupParameters.lifecycleOwner is SeriesFeedLayout) {
        feedGroupParameters.lifecycleOwner.getView()
    } else {
        null
    }
}

/**
 * The JvmName keeps this getter from compiling to getSeriesFeedListener(SeriesGroupParameters),
 * which would clash with the top-level function.
 */
val SeriesGroupParameters.seriesFeedListener: SeriesRequestCallback?
    @JvmName("seriesFeedListenerOf") get() = getSeriesFeedListener(this)

/**
 * No JvmName is needed here, because the getter compiles to getAudioHelper, which differs from
 * getSeriesAudioHelper.
 */
val SeriesGroupParameters.audioHelper: AudioFocusDispatcher?
    get() = getSeriesAudioHelper(this)

/** Callers reach the series lookups above as SeriesFeedHelper.getSeriesXxx(params). */
object SeriesFeedHelper {
    // The qualified name is used so the call reaches the top-level function instead of recursing
    // into this member.
    fun getSeriesView(params: SeriesGroupParameters): View? =
        com.bytedance.awemeopen.apps.framework.feed.layout.helper.getSeriesView(params)
}
