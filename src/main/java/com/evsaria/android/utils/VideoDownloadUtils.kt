package com.evsaria.android.utils

import android.app.Activity
import com.ss.android.socialbase.downloader.depend.IDownloadListener
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.video.DownloadConfig
import com.evsaria.android.video.VideoDownloadHelper

/**
 * Saves a feed cell's video through the app's video-save flow (VideoDownloadHelper). The share
 * panel's save dialog uses it with its own progress view, so it passes showProgressDialog = false
 * and keeps the task id from beforeStart to cancel the task.
 */
object VideoDownloadUtils {

    fun download(activity: Activity, feedCell: AbsFeedCell, listener: IDownloadListener?,
                 showToast: Boolean, showProgressDialog: Boolean, beforeStart: ((Int) -> Unit)?) {
        val config = DownloadConfig()
        config.setShowToast(showToast)
        config.setCellId(feedCell.cellId)
        VideoDownloadHelper.download3(activity, FeedCellUtils.getVideoModel(feedCell), config, listener,
                null, null, showProgressDialog, beforeStart)
    }
}
