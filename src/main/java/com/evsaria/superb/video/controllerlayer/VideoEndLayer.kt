package com.evsaria.superb.video.controllerlayer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.dependency.DependencyCenter
import com.evsaria.android.supvideoview.dependency.EndEvent
import com.evsaria.superb.video.R

/**
 * The layer over a video that has played to its end: a dimmed cover with a "replay" button. The
 * host's EndEvent is asked first; unless it keeps the replay, the player plays again and the layer
 * hides.
 */
class VideoEndLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), Layer {

    private var playerControl: PlayerControl? = null
    private var dependencyCenter: DependencyCenter? = null
    private val replayView = TextView(context)

    init {
        setBackgroundColor(0x99000000.toInt())
        visibility = GONE
        replayView.setText(R.string.video_replay)
        replayView.setTextColor(Color.WHITE)
        replayView.setOnClickListener { onReplayClick() }
        addView(replayView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    private fun onReplayClick() {
        if (dependencyCenter?.get(EndEvent::class.java)?.onReplayClick() == true) return
        hide()
        playerControl?.replay()
    }

    override fun getLayerView(): View = this

    override fun reset() {
        hide()
    }

    /** Bound to the player: replay goes to it, after the host's EndEvent. */
    override fun init(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        this.dependencyCenter = dependencyCenter
        this.playerControl = playerControl
    }

    override fun setEventDependencyCenter(dependencyCenter: DependencyCenter?) {
        this.dependencyCenter = dependencyCenter
    }
}
