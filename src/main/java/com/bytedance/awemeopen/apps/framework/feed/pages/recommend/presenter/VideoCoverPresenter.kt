/*
 * Keeps the video view's foreground cover image hidden on bind and when the page is unselected,
 * and shows it whenever the player reports an info change while the page is selected. The player
 * listener is registered with the page status controller in onSelected and removed in
 * onUnselected. Every callback other than onPlayInfoChanged only defers to the interface default.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.content.res.Resources
import android.util.TypedValue
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import kotlin.math.roundToInt

/**
 * 加载，显示视频封面的presenter
 */
internal class VideoCoverPresenter(
    private val groupParams: SeriesGroupParameters
) : FeedBasePresenter<SeriesState>(
    groupParams.itemView
) {

    /**
     * The cast throws if item_feeditem_videoview is not a FullVideoView.
     */
    private var videoView: FullVideoView = findViewById(R.id.item_feeditem_videoview) as FullVideoView
    /**
     * Set in onBind; hideCover reads it, so onUnselected before the first bind would throw.
     */
    private lateinit var data: SeriesState

    private val playerListener = object : PlayerListener {
        override fun onPlayerStatusChanged(id: String?, playerStatusInfo: PlayerStatusInfo) {
            super.onPlayerStatusChanged(id, playerStatusInfo)
        }

        override fun onRenderSizeChanged(
            id: String?,
            isVideoSizeChanged: Boolean,
            videoWidth: Int,
            videoHeight: Int
        ) {
            super.onRenderSizeChanged(id, isVideoSizeChanged, videoWidth, videoHeight)
        }

        override fun onPlayPaused(id: String?) {
            super.onPlayPaused(id)
        }

        override fun onPlayStarted(id: String?) {
            super.onPlayStarted(id)
        }

        override fun onPlayCompleted(id: String?) {
            super.onPlayCompleted(id)
        }

        override fun onPlayProgress(id: String?, current: Long, max: Int) {
            super.onPlayProgress(id, current, max)
        }

        override fun onPlayPrepared(id: String?) {
            super.onPlayPrepared(id)
        }

        override fun onPlayError(id: String?, what: Int, message: String?) {
            super.onPlayError(id, what, message)
        }

        // Any info change, whatever info holds, makes the cover visible.
        override fun onPlayInfoChanged(id: String?, info: String?) {
            showCover()
        }
    }

    override fun onBind(data: SeriesState) {
        this.data = data
        hideCover()
    }

    override fun onSelected() {
        groupParams.viewModel.getPageStatusController().addStatusListener(this.playerListener)
    }

    /**
     * The listener is removed before the cover is hidden, so no later info change can show the
     * cover again on the unselected page.
     */
    override fun onUnselected() {
        groupParams.viewModel.getPageStatusController().removeStatusListener(this.playerListener)
        hideCover()
    }

    private fun showCover() {
        ViewVisibilityUtils.show(videoView.foregroundImageView)
    }

    /**
     * 300 dp converted to pixels with the system display metrics rather than the view's context;
     * at density 2.625 this gives 787.5, which roundToInt makes 788.
     */
    private val dimensionPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        300f,
        Resources.getSystem().displayMetrics
    ).roundToInt()

    /**
     * Besides hiding the cover, marks the episode info pack as selected and swaps in a transparent
     * drawable, replacing whatever image the cover view held.
     */
    private fun hideCover() {
        ViewVisibilityUtils.hide(videoView.foregroundImageView)
        data.episodeInfoPack.setSelected(true)
        videoView.foregroundImageView.setImageResource(R.drawable.aos_legacy_transparent)
    }

    companion object
}
