package com.evsaria.android.supvideoview.listener

/**
 * Told when a video's controller layer appears or goes (show true/false), and when its show/hide
 * animation has ended.
 */
interface ControllerShowListener {
    fun onShowOrHide(show: Boolean)

    fun onShowOrHideEnd(show: Boolean) {
    }
}
