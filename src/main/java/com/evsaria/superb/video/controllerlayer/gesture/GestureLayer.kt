/*
 * Turns touches on the video into click calls: onTouchEvent feeds each event to a GestureDetector,
 * whose listener maps taps, double taps and long presses to the GestureClickCallback. The long
 * press has no end event of its own, so longPressing carries it from the detector to onTouchEvent,
 * which reports the release on the next up or cancel. doubleClickEnabled decides whether a tap is
 * reported at once or only after the double-tap wait. The layer also holds a lazily added text
 * view that shows the seek preview time.
 */
package com.evsaria.superb.video.controllerlayer.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.evsaria.android.supvideoview.control.Layer

/**
 * The video's touch layer: a tap, a double tap (when enabled) and a long press (and its release)
 * go to the click callback. Holders name these events differently, so each is told under every
 * name the callback offers.
 */
open class GestureLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), Layer {

    /**
     * Every method has an empty default, so a holder overrides only the names it uses; of these,
     * this layer itself calls only the gesture start and end, click, double click and long press
     * ones.
     */
    interface GestureClickCallback {
        fun onSingleClick() {}
        fun onClick() {}
        fun onClickWhenIdle() {}
        fun onDoubleClick(e: MotionEvent?) {}
        fun onDoubleTap(event: MotionEvent?) {}
        fun onLongPressStart() {}
        fun onLongPressEnd() {}
        fun onLongPressRelease() {}
        fun onShowController() {}
        fun onHideController() {}
        fun onGestureStart() {}
        fun onGestureEnd() {}
        fun onSeekGestureStart() {}
        fun onSeekGestureEnd() {}
        fun onSeekGesture() {}
        fun onSeekTo(value: Int) {}
        fun onSeekProgress(value: Int) {}
        fun onSeekCancel() {}
        fun onSeekStateChanged(flag: Boolean) {}
        fun onVolumeGesture(status: Int) {}
        fun onBrightnessGesture(status: Int) {}
        fun onFullScreenGesture(isLightlySlide: Boolean) {}
    }

    private var clickCallback: GestureClickCallback? = null
    /**
     * When false, a tap is reported at once on tap up; when true, it is reported only after the
     * detector's double-tap wait has passed without a second tap.
     */
    var doubleClickEnabled: Boolean = true
    private var longPressing = false

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down makes the detector accept the rest of the gesture, so taps and
        // long presses can be seen at all.
        override fun onDown(e: MotionEvent): Boolean {
            clickCallback?.onGestureStart()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (!doubleClickEnabled) clickCallback?.let {
                it.onSingleClick()
                it.onClick()
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // With double clicks off, this tap was already reported on tap up; reporting it again
            // here would give two clicks.
            if (!doubleClickEnabled) return true
            clickCallback?.let {
                it.onSingleClick()
                it.onClick()
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // With double clicks off, the second tap of a quick pair still ends up here, so it is
            // reported as a plain click: a pair gives two clicks, one for each tap.
            if (!doubleClickEnabled) {
                clickCallback?.let {
                    it.onSingleClick()
                    it.onClick()
                }
                return true
            }
            clickCallback?.let {
                it.onDoubleClick(e)
                it.onDoubleTap(e)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            longPressing = true
            clickCallback?.onLongPressStart()
        }
    })

    private var seekPreview: android.widget.TextView? = null

    /**
     * Shows (or hides) the seek preview, the time the drag would seek to over the video's
     * duration; thumbs are the video's preview sprites, shown once fetched (only the time here).
     */
    fun showSeekPreview(show: Boolean, animate: Boolean, position: Long, duration: Long, thumbs: List<com.evsaria.android.i_supplayer.VideoThumbInfoItem>?) {
        if (!show) {
            hideSeekPreview()
            return
        }
        // Made and added on the first show, then reused; hiding only sets it GONE.
        val preview = seekPreview ?: android.widget.TextView(context).also {
            it.setTextColor(android.graphics.Color.WHITE)
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
            seekPreview = it
        }
        preview.text = com.evsaria.superb.video.controllerlayer.VideoControllerLayer.formatTime(position) + " / " +
            com.evsaria.superb.video.controllerlayer.VideoControllerLayer.formatTime(duration)
        preview.visibility = View.VISIBLE
    }

    fun hideSeekPreview() {
        seekPreview?.visibility = View.GONE
    }

    fun setClickCallback(callback: GestureClickCallback?) {
        clickCallback = callback
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        // A cancel ends the gesture as an up does, so a long press cut off by a parent still
        // reports its end.
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (longPressing) {
                longPressing = false
                clickCallback?.let {
                    it.onLongPressEnd()
                    it.onLongPressRelease()
                }
            }
            clickCallback?.onGestureEnd()
        }
        // Because onDown returns true, the detector handles the down, so this layer keeps
        // receiving the gesture.
        return handled || super.onTouchEvent(event)
    }

    override fun getLayerView(): View = this
}
