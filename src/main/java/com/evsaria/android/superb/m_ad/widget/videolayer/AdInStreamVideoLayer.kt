/*
 * The four flags change only through the play, pause and stop calls and the visibility events.
 * onPlay and play mark the layer playing and started and show it. onPause drops playing and
 * records a pause only once the layer has started. stop clears all the flags and hides the layer.
 * Hiding the item pauses the layer, while setItemVisible records visibility without pausing.
 */
package com.evsaria.android.superb.m_ad.widget.videolayer

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.evsaria.android.superb.i_ad.interfaces.AdVideoItemController

/**
 * The layer an in-stream (mid-video) ad is drawn in (IAdService.getAdInStreamVideoLayer). It is
 * shown while the ad plays and while its item is on screen; it never asks for auto-play itself.
 */
class AdInStreamVideoLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdVideoItemController {

    private var playing = false
    private var started = false
    private var paused = false
    private var itemVisible = false

    override fun getLayerView(): View = this

    override fun onPlay() {
        playing = true
        started = true
        paused = false
        visibility = View.VISIBLE
    }

    override fun onPause() {
        playing = false
        paused = started
    }

    override fun onItemVisibilityChanged(visible: Boolean) {
        itemVisible = visible
        if (!visible) {
            onPause()
        }
    }

    override fun setItemVisible(visible: Boolean) {
        itemVisible = visible
    }

    override fun isItemVisible(): Boolean = itemVisible

    override fun canAutoPlay(): Boolean = false

    override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean = getGlobalVisibleRect(rect)

    override fun getContentTotalHeight(): Int = height

    override fun play() {
        onPlay()
    }

    override fun stop() {
        playing = false
        started = false
        paused = false
        visibility = View.GONE
    }

    override fun isPlaying(): Boolean = playing

    override fun isStarted(): Boolean = started

    /**
     * Complete means started and neither playing nor paused. For example, play then pause gives
     * started true and paused true, so the layer is not complete, and stop clears started, so it
     * is not complete either.
     */
    override fun isComplete(): Boolean = started && !playing && !paused
}
