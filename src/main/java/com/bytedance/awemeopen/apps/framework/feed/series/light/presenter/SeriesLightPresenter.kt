/*
 * Manages the foreground image laid over the item's FullVideoView on a series page. Binding and
 * unselecting show a transparent foreground. While the page is selected, a listener is registered
 * on the page owner's player helper, and any play-info change hides the foreground.
 * showBlackForeground lets callers cover the video with a black image instead.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.presenter

import android.content.res.Resources
import android.util.TypedValue
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import kotlin.math.roundToInt

class SeriesLightPresenter(feedGroupParameters: SeriesLightParameters) :
    FeedBasePresenter<SeriesState>(feedGroupParameters.itemView) {
    private val videoView = findView<FullVideoView>(R.id.item_feeditem_videoview)
    private val parameters = feedGroupParameters
    private var seriesItem: SeriesState? = null

    private val playerListener =
        object : PlayerListener {
            override fun onPlayInfoChanged(
                vid: String?,
                url: String?
            ) {
                hideForeground()
            }
        }

    override fun onBind(data: SeriesState) {
        seriesItem = data
        showTransparentForeground()
    }

    override fun onSelected() {
        // Registered only while selected; onUnselected removes it, so play-info changes hide this
        // foreground only during selection.
        parameters.vm.getPlayerHelper().addStatusListener(playerListener)
    }

    override fun onUnselected() {
        parameters.vm.getPlayerHelper().removeStatusListener(playerListener)
        showTransparentForeground()
    }

    /**
     * 300 dp converted to pixels with the system display metrics and rounded; at a density of 3.0
     * this gives 900.
     */
    private val coverWidth: Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            300f,
            Resources.getSystem().displayMetrics
        ).roundToInt()

    private fun hideForeground() {
        ViewVisibilityUtils.hide(videoView.foregroundImageView)
    }

    fun showBlackForeground() {
        videoView.foregroundImageView.setImageResource(R.drawable.aos_series_light_bg_black_full)
        ViewVisibilityUtils.show(videoView.foregroundImageView)
    }

    private fun showTransparentForeground() {
        videoView.foregroundImageView.setImageResource(R.drawable.aos_legacy_transparent)
        ViewVisibilityUtils.show(videoView.foregroundImageView)
    }

    companion object {
    }
}
