/*
 * Draws a toggle switch as a track view with a round thumb view placed on top of it, sized and
 * coloured from XML attributes with dp fallbacks. A tap anywhere on the frame flips the track
 * colour and thumb state, tells the listener, and then inverts switchOn. setBottomPanelSwitchState
 * sets the state from code without calling the listener. Because onInterceptTouchEvent always
 * returns true, the child views never receive touches and only the frame's click listener
 * responds.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.panelswitch

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.switcher.SwitchThumbView
import com.bytedance.awemeopen.switcher.SwitchTrackView
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.util.DisplayUtils

class BottomPanelSwitch(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    companion object {
        private fun toPx(dp: Float) =
            DisplayUtils.dpToPx(ApplicationHolder.getApplication(), dp)

        /**
         * Computed once with the application context and reused for every instance as the thumb's
         * inset from the track edge.
         */
        private val margin = toPx(2f).toInt()
    }

    private var switchListener: SwitchListener? = null

    private var switchOn = true

    private var trackWidth = 0f
    private var trackHeight = 0f
    private var trackTurnOnColor = 0
    private var trackTurnOffColor = 0
    private var trackCorner = 0f
    private var thumbColor = 0
    private var thumbRadius = 0f

    /**
     * Both views are created on their first access, which happens inside init through layoutTrack
     * and layoutThumb.
     */
    private val trackViewDelegate = lazy { SwitchTrackView(context) }
    private val thumbViewDelegate = lazy { SwitchThumbView(context) }

    private val bottomPanelSwitchTrackView by trackViewDelegate
    private val bottomPanelSwitchThumbView by thumbViewDelegate

    init {
        // The typed array must be recycled after reading, which happens inside the apply block.
        context.obtainStyledAttributes(attributeSet, R.styleable.BottomPanelSwitch).apply {
            trackWidth = getDimension(R.styleable.BottomPanelSwitch_track_width, toPx(43f).toFloat())
            trackHeight = getDimension(R.styleable.BottomPanelSwitch_track_height, toPx(25f).toFloat())
            trackTurnOnColor =
                getColor(R.styleable.BottomPanelSwitch_track_turn_on_color, Color.RED)
            trackTurnOffColor =
                getColor(R.styleable.BottomPanelSwitch_track_turn_off_color, Color.GRAY)
            trackCorner = getDimension(R.styleable.BottomPanelSwitch_track_corner, toPx(44f).toFloat())

            thumbRadius = getDimension(R.styleable.BottomPanelSwitch_thumb_radius, toPx(10.5f).toFloat())
            thumbColor = getColor(R.styleable.BottomPanelSwitch_thumb_color, Color.WHITE)
            recycle()
        }

        // The track is added before the thumb, so the thumb is drawn above it, and layoutThumb
        // reads the trackWidth field set here.
        layoutTrack(
            trackWidth, trackHeight,
            trackTurnOnColor, trackTurnOffColor,
            trackCorner
        )
        layoutThumb(thumbColor, thumbRadius)

        setOnClickListener {

            // In the on state, a tap applies the off colour, moves the thumb off and reports
            // onTurnOff; the off state does the reverse; the flag flips only after the listener
            // has run.
            if (switchOn) {
                animateOn()
                switchListener?.onTurnOff()
            } else {
                animateOff()
                switchListener?.onTurnOn()
            }
            switchOn = !switchOn
        }
    }

    /**
     * Updates the views directly and does not notify switchListener.
     */
    fun setBottomPanelSwitchState(state: Boolean) {
        switchOn = state
        bottomPanelSwitchTrackView.setTrackState(state)
        bottomPanelSwitchThumbView.setThumbState(state)
    }

    fun setSwitchListener(listener: SwitchListener?) {
        this.switchListener = listener
    }

    private fun animateOn() {
        bottomPanelSwitchTrackView.applyOffColor()
        bottomPanelSwitchThumbView.turnOff()
    }

    private fun animateOff() {
        bottomPanelSwitchTrackView.applyOnColor()
        bottomPanelSwitchThumbView.turnOn()
    }

    private fun layoutTrack(
        trackWidth: Float, trackHeight: Float,
        trackTurnOnColor: Int, trackTurnOffColor: Int,
        trackCornerRadius: Float
    ) {
        bottomPanelSwitchTrackView.setup(trackTurnOnColor, trackTurnOffColor, trackCornerRadius)
        val lp = LayoutParams(
            trackWidth.toInt(), trackHeight.toInt()
        )
        addView(bottomPanelSwitchTrackView, lp)
    }

    private fun layoutThumb(
        thumbColor: Int, thumbRadius: Float
    ) {
        // The thumb sits at the track's right end, minus the inset; at a density of 1 the defaults
        // give 43 - 2 - 21 = 20 px, which matches the initial on state.
        val leftMargin = (trackWidth - margin - 2 * thumbRadius).toInt()
        bottomPanelSwitchThumbView.setup(thumbColor, thumbRadius, leftMargin, margin)
        val lp = LayoutParams(
            (2 * thumbRadius).toInt(), (2 * thumbRadius).toInt()
        ).apply {
            marginStart = leftMargin
            topMargin = margin
        }
        addView(bottomPanelSwitchThumbView, lp)
    }

    interface SwitchListener {
        fun onTurnOn()
        fun onTurnOff()
    }

    /**
     * Returning true keeps every touch at this frame, so its click listener handles taps on the
     * thumb as well.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
