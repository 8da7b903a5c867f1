/*
 * Puts a centred play glyph and a bottom-end duration text over the cover, and on a tap asks the
 * host's BeginEvent before starting the player. attach stores the player control and dependency
 * center that the click handler reads later. setEventDependencyCenter swaps only the center. Until
 * attach runs, playerControl is null, so a tap does nothing.
 */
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
import com.evsaria.android.supvideoview.dependency.BeginEvent
import com.evsaria.android.supvideoview.dependency.DependencyCenter

/**
 * The layer over the cover before a play: a play button and the video's duration. A tap plays
 * unless the host's BeginEvent stops it.
 */
open class VideoBeginLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), Layer {

    private var playerControl: PlayerControl? = null
    private var dependencyCenter: DependencyCenter? = null

    val playView: TextView = TextView(context)
    /**
     * Without this rename the property getter would also be getDurationTv on the JVM and clash
     * with the explicit getDurationTv() below.
     */
    @get:JvmName("durationTextView")
    val durationTv: TextView = TextView(context)

    init {
        playView.text = "▶"
        playView.textSize = 36f
        playView.setTextColor(Color.WHITE)
        addView(playView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        durationTv.setTextColor(Color.WHITE)
        durationTv.setPadding(16, 8, 16, 8)
        addView(durationTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        setOnClickListener { onBeginClick() }
    }

    fun getDurationTv(): TextView = durationTv

    private fun onBeginClick() {
        val event = dependencyCenter?.get(BeginEvent::class.java)
        // The checks short-circuit in order: interceptClick, then onPlayClick, then interceptPlay.
        // The first that returns true ends the tap before play. With no BeginEvent in the center
        // (or no center at all), every check is false and the player plays.
        if (event?.interceptClick() == true) return
        if (event?.onPlayClick() == true || event?.interceptPlay() == true) return
        playerControl?.play()
    }

    override fun getLayerView(): View = this

    override fun attach(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        this.playerControl = playerControl
        this.dependencyCenter = dependencyCenter
    }

    override fun setEventDependencyCenter(dependencyCenter: DependencyCenter?) {
        // Only the center changes; the bound playerControl stays. A null center lets taps play
        // with no host checks.
        this.dependencyCenter = dependencyCenter
    }
}
