/*
 * Fetches a single aweme by its aid through the view's preloader and applies the result to the
 * FeedCardView. Success and error are both handled in blocks posted via AoPool.postFront. On
 * success it sets the view's data, prepares playback and reports exposure. On failure it sends an
 * error to the view's status listener.
 */
package com.bytedance.awemeopen.apps.framework.card.view

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ContentFilterList
import com.bytedance.awemeopen.domain.base.callback.FeedCallback
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * Runs as a plain function value; invoking it starts one fetch.
 */
private class FeedFetchAction(
    val view: FeedCardView,
    val aid: String,
    val contentScene: String
) : () -> Unit {
    override fun invoke() {
        // Parameters not passed here keep the fetcher's defaults
        view.preloader.fetch(listOf(aid), gidParam = emptyList(),
            contentScene = contentScene, callback = object : FeedCallback {
                override fun onSuccess(data: List<Aweme>, filterList: ContentFilterList?) {
                    // The view's fields and player are changed only inside the posted block, never
                    // in the callback itself.
                    AoPool.postFront {
                        data.firstOrNull()?.let { aweme ->
                            val video = aweme.video ?: return@postFront
                            view.aweme = aweme
                            view.videoWidth = video.width
                            view.videoHeight = video.height

                            view.videoView.applyScaleSize(view.videoWidth, view.videoHeight)
                            // The view is registered as listener before prepare, so it receives
                            // the callbacks that prepare triggers.
                            view.videoView.setPlayStatusListener(view)
                            view.videoView.prepare(view.createPlayer(aweme))

                            // Called last because reportExposure reads view.aweme, which is set
                            // above.
                            view.reportExposure()
                        }
                    }
                }

                override fun onError(e: Exception?, errorCode: Int) {
                    AoPool.postFront {
                        AoLog.debug(view.logTag, "api failed, errorCode:$errorCode, errMsg:${e?.message}")
                        // The aid is passed in the playId position, because no play exists yet.
                        view.statusListener?.onPlayError(aid, errorCode, "api failed: ${e?.message}")
                    }
                }
            })
    }
}
