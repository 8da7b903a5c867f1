package com.evsaria.android.supvideoview.dependency

/**
 * The controller layer's questions (intercept...: true keeps the layer from acting) and reports of
 * what the user did on it. Names used by different holders for one event default to each other.
 */
interface ControllerEvent {
    fun interceptPause(fromUser: Boolean): Boolean = false

    fun interceptResume(fromUser: Boolean): Boolean = false

    fun interceptEnterFullScreen(): Boolean = interceptFullScreenClick()

    fun interceptFullScreenClick(): Boolean = false

    fun interceptExitFullScreen(): Boolean = false

    fun interceptBackClick(): Boolean = false

    fun interceptBack(isBack: Boolean): Boolean = false

    fun interceptMoreClick(isBottom: Boolean): Boolean = false

    fun interceptShareClick(): Boolean = false

    fun interceptLikeClick(): Boolean = false

    /** The pause button; true stops the pause. */
    fun onPauseClick(): Boolean = false

    /** The resume button; true stops the resume. */
    fun onResumeClick(): Boolean = false

    /** The play/pause button was used; isPlaying is the state it leads to. */
    fun onPlayClick(isPlaying: Boolean) {}

    fun onControllerVisibilityChanged(visible: Boolean) {}

    fun onControllerShow() {}

    fun onMuteChanged(mutedByUserSelf: Boolean) {}

    fun onVisibilityChanged(isVisible: Boolean) {}

    fun onFullScreenChanged(isFullScreen: Boolean) {
        onFullScreenClick(isFullScreen)
    }

    fun onFullScreenClick(isFullScreen: Boolean) {}

    fun onSpeedChanged(speed: String) {}

    fun onIndexChanged(position: Int) {}

    fun onSeekStart(isLightlySlide: Boolean) {}

    fun onButtonClick(btnPos: Int) {}

    fun onResolutionPanelShow() {
        onClarityPanelShow()
    }

    fun onClarityPanelShow() {}

    fun onClaritySelected(selectedClarity: String) {}

    fun onSpeedSelected(speed: String) {}
}
