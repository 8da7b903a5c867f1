package com.evsaria.android.supvideoview.config

/**
 * How a video view plays: portrait layout, reuse of the render texture, the inline bottom progress
 * bar, looping and mute, and the options applied when it was built.
 */
class PlayerConfig {
    var isPortrait: Boolean = false
    var textureReuse: Boolean = false
    var showBottomProgressBar: Boolean = true
    var looping: Boolean = false
    var mute: Boolean = false
    val options: MutableList<Option> = ArrayList()

    fun hideBottomProgressBar() {
        showBottomProgressBar = false
    }

    /** A set of values applied to a config when it is built (e.g. the app's video settings). */
    interface Option {
        fun applyTo(config: PlayerConfig)
    }
}
