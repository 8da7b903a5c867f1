package com.evsaria.android.supvideoview.listener

/**
 * Told when a video's controller layer appears or goes (show true/false), and when its show/hide
 * animation has ended. Listeners name these differently; each name defaults to the next.
 */
interface ControllerShowListener {
    fun onShowOrHide(show: Boolean) {
        onControllerShowOrHide(show)
    }

    fun onControllerShowOrHide(isAppear: Boolean) {
    }

    fun onShowOrHideEnd(show: Boolean) {
        onShowOrHideFinished(show)
    }

    fun onShowOrHideFinished(isShowing: Boolean) {
        onControllerAnimationEnd(isShowing)
    }

    fun onControllerAnimationEnd(isAppear: Boolean) {
    }

    /** A layer's overlay (e.g. the dimming behind a seek preview) appeared or went. */
    fun onOverlayShowChanged(show: Boolean) {
    }
}
