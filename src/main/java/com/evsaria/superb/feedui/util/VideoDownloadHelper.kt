/*
 * Starts a video download for a feed cell. It takes the cell's video model and, for normal-quality
 * requests when the downloader flag allows it, an extra URL model. If neither exists, it reports
 * failure to the listener; otherwise it builds a DownloadConfig and passes both models to
 * download3. A callback logs the save when the download starts, and nothing is started when the
 * docker context has no activity.
 */
package com.evsaria.superb.feedui.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.downloader.depend.IDownloadListener
import com.ss.android.socialbase.downloader.exception.BaseException
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.video.DownloadConfig
import com.evsaria.android.video.VideoDownloadCallback
import com.evsaria.android.video.VideoDownloadHelper as VideoDownloader
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController

object VideoDownloadHelper {
    fun startVideoDownload(dockerContext: DockerContext, feedCell: AbsFeedCell, channelName: String, listener: IDownloadListener? = null, isHighQuality: Boolean = false) {
        if (PatchProxy.proxy(arrayOf<Any?>(dockerContext, feedCell, channelName, listener, isHighQuality), this, changeQuickRedirect, false, 33704).isSupported) {
            return
        }
        var videoInfoFact = FeedCellUtils.getVideoModel(feedCell)

        var godVideoInfo: VideoModel? = null
        // The URL model is fetched only for normal quality; for example, isHighQuality true always
        // leaves godVideoInfo null.
        if (!isHighQuality && VideoDownloader.isGodVideoEnabled) {
            godVideoInfo = FeedCellUtils.getVideoUrlModel(feedCell)
        }
        // Failure is reported only when both models are null; with no listener, the method returns
        // silently.
        if (videoInfoFact == null && godVideoInfo == null) {
            if (listener != null) {
                listener.onFailed(null, BaseException(-100000, dockerContext.getString(R.string.download_fail)))
            }
            return
        }
        val activity = dockerContext.activity
        // May be null, in which case the start of the download is not logged.
        val logController = dockerContext.getDockerDependency(IFeedLogController::class.java)
        if (activity != null) {
            var params = DownloadConfig()
            params.setCellId(feedCell.cellId)
            params.setShareModel(FeedCellUtils.getShareModel(feedCell))
            // Normal quality is the inverse of isHighQuality, matching the flag later passed to
            // logSave.
            params.setNormalQuality(!isHighQuality)
            // videoInfoFact may still be null here when only godVideoInfo was found; both are
            // handed to the downloader.
            VideoDownloader.download3(activity, videoInfoFact, params, listener,
                object : VideoDownloadCallback {
                    override fun onStartDownload() {
                        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33703).isSupported) {
                            return
                        }
                        if (logController != null) {
                            // The last argument records whether the extra URL model was found,
                            // captured when the download was set up.
                            logController.logSave(feedCell.requestId, channelName, feedCell.cellId, feedCell.cellType, isHighQuality, godVideoInfo != null)
                        }
                    }

                }
                , godVideoInfo)
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
