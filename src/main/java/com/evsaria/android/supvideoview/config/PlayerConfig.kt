package com.evsaria.android.supvideoview.config

import com.evsaria.android.i_supplayer.PlayOption

/**
 * How a video view plays: portrait layout, reuse of the render texture, the inline bottom progress
 * bar, looping and mute, and the options applied when it was built. The play option and the
 * progress thresholds come from the app-wide setup (supvideoview.PlayerConfigBuilder).
 */
class PlayerConfig {
    var isPortrait: Boolean = false
    var textureReuse: Boolean = false
    var showBottomProgressBar: Boolean = true
    var looping: Boolean = false
    var mute: Boolean = false
    var autoPlay: Boolean = true
    val options: MutableList<Option> = ArrayList()

    fun hideBottomProgressBar() {
        showBottomProgressBar = false
    }

    fun needSaveProgress(): Boolean = true

    /** Null: the config does not say; callers then use the builder's default. */
    fun continuePlaySameVideo(): Boolean? = null

    fun isLoop(): Boolean = looping

    /** Videos shorter than this (seconds) do not keep their play position. */
    fun videoDurationThreshold(): Int = com.evsaria.android.supvideoview.PlayerConfigBuilder.durationTotal

    /** A position this close to the end (seconds) is not kept: the next play starts over. */
    fun videoPlayThreshold(): Int = com.evsaria.android.supvideoview.PlayerConfigBuilder.durationReset

    fun playOption(): PlayOption? = com.evsaria.android.supvideoview.PlayerConfigBuilder.playOption

    /** A set of values applied to a config when it is built (e.g. the app's video settings). */
    interface Option {
        fun applyTo(config: PlayerConfig)
    }
}
