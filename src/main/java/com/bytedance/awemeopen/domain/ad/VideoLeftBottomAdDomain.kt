/*
 * Provides left-bottom video ads from an optional service. It offers a display check on the Aweme,
 * a factory that wraps the service's view as an AdVideoController, and buildAdModel, which builds
 * the VideoLeftBottomAdModel that bindView takes. The wrapper converts that model into the
 * service's own model and forwards playback, progress and state calls one to one. Without the
 * service, the check returns false and createAdView returns null.
 */
package com.bytedance.awemeopen.domain.ad

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.ad.serviceapi.AoLeftBottomAdModel
import com.bytedance.awemeopen.ad.serviceapi.AoLeftBottomAdView
import com.bytedance.awemeopen.ad.serviceapi.AoVideoLeftBottomAdService
import com.bytedance.awemeopen.bizmodels.ad.AdVideoController
import com.bytedance.awemeopen.bizmodels.ad.VideoLeftBottomAdModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.bdp.bdpbase.manager.BdpManager

class VideoLeftBottomAdDomain {
    private val domainName = "VideoLeftBottomAdDomain"
    /**
     * Looked up once at construction.
     */
    private val leftBottomAdService: AoVideoLeftBottomAdService? = BdpManager.getInst().getService(AoVideoLeftBottomAdService::class.java)

    fun shouldShowLeftBottomAd(aweme: Aweme): Boolean {
        if (!isAvailable()) {
            return false
        }

        // Unlike the live-ad check, no aweme type is tested; any raw ad data that is non-null and
        // non-empty qualifies.
        return !aweme.getRawAdData().isNullOrEmpty()
    }

    fun isAvailable(): Boolean {
        return leftBottomAdService != null
    }

    fun createAdView(): AdVideoController? {
        // Each call wraps a new view from the service; nothing is cached.
        return leftBottomAdService?.createAdView()?.let {
            LeftBottomAdViewWrapper(it)
        }
    }

    /**
     * Works even without the service. Author, cell room and log pb may each be missing, which
     * leaves the nickname, room data or impression id null.
     */
    fun buildAdModel(aweme: Aweme): VideoLeftBottomAdModel {
        return VideoLeftBottomAdModel(
            aid = aweme.getAid(),
            desc = aweme.getDesc(),
            userName = aweme.getAuthor()?.nickname,
            rawAdData = aweme.getRawAdData(),
            cellRoomRawData = aweme.getCellRoom()?.rawData,
            imprId = aweme.getLogPb()?.imprId
        )
    }

    /**
     * Unlike the other wrappers, this one also forwards seeking, progress and buffer updates, and
     * asks the real view whether it is attached.
     */
    private class LeftBottomAdViewWrapper(
        private val realAdView: AoLeftBottomAdView
    ) : AdVideoController {

        override fun createView(context: Context): View {
            return realAdView.createView(context)
        }

        override fun prepare() {
            realAdView.prepare()
        }

        override fun bindView(convertView: View, model: VideoLeftBottomAdModel) {
            // Uses the same mapping as the fit-container wrappers, but with no bottomOffset;
            // cellRoomRawData goes into cellRawData, and extra is set after construction.
            val realAdModel = AoLeftBottomAdModel(
                aid = model.aid,
                desc = model.desc,
                userName = model.userName,
                rawAdData = model.rawAdData,
                cellRawData = model.cellRoomRawData,
                imprId = model.imprId
            ).apply {
                setExtra(model.extra)
            }
            realAdView.bindView(convertView, realAdModel)
        }

        override fun start() {
            realAdView.start()
        }

        override fun pause() {
            realAdView.pause()
        }

        override fun stop() {
            realAdView.stop()
        }

        /**
         * Passes both values through unchanged; no units are converted here.
         */
        override fun updateProgress(progress: Int, position: Long) {
            realAdView.updateProgress(progress, position)
        }

        override fun seekTo(offset: Long) {
            realAdView.seekTo(offset)
        }

        /**
         * setPosition and reportProgress take the same pair of values but go to separate methods
         * on the real view.
         */
        override fun setPosition(source: Long, current: Long) {
            realAdView.setPosition(source, current)
        }

        override fun reportProgress(source: Long, current: Long) {
            realAdView.reportProgress(source, current)
        }

        override fun updateBuffer(percent: Long, end: Long) {
            realAdView.updateBuffer(percent, end)
        }

        override fun resume() {
            realAdView.resume()
        }

        override fun release() {
            realAdView.release()
        }

        override fun isPlaying(): Boolean {
            return realAdView.isPlaying()
        }

        override fun replay() {
            realAdView.replay()
        }

        override fun isPrepared(): Boolean {
            return realAdView.isPrepared()
        }

        override fun isPaused(): Boolean {
            return realAdView.isPaused()
        }

        override fun isCompleted(): Boolean {
            return realAdView.isCompleted()
        }

        override fun isAttached(): Boolean {
            // Delegates to the real view, whereas the live wrapper always returns false and
            // CsjAdViewWrapper always returns true.
            return realAdView.isAttached()
        }

    }

}
