package com.evsaria.android.supvideoview.event

/**
 * The controller layer's listener for its buttons and seek bar (set with
 * setControllerEventListener): the ...Click questions return true to keep the layer from acting.
 */
interface ControllerEvent {
    fun onPlayClick(flag: Boolean): Boolean = false

    fun onPauseClick(flag: Boolean): Boolean = false

    fun onReplayClick() {}

    fun onMuteChanged(flag: Boolean) {}

    fun onControllerVisibilityChanged(flag: Boolean) {}

    fun onProgressDragged(flag: Boolean) {}

    fun onEnterFullScreenClick(): Boolean = false

    fun onExitFullScreenClick(): Boolean = false

    fun onMoreClick(): Boolean = false

    fun onBackClick(): Boolean = false

    fun onClaritySelected(selectedClarity: String) {}

    fun onSpeedChanged(speed: String) {}

    fun onSpeedSelected(speed: String) {}
}
