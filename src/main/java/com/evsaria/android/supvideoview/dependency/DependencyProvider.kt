package com.evsaria.android.supvideoview.dependency

/**
 * What the video view asks of its host: whether the host takes over the end of a play (then the
 * host's replay runs instead of the end layer showing), and opening the photo editor on a
 * captured frame.
 */
interface DependencyProvider {
    fun isReady(): Boolean = shouldIntercept()

    fun shouldIntercept(): Boolean = false

    /** Asked at play state 5 when isReady: replay after delay milliseconds. */
    fun show(delay: Int, autoPlay: Boolean) {
        replay(delay.toLong(), autoPlay)
    }

    fun replay(interval: Long = 0L, autoPlay: Boolean = false) {
        resumePlay(interval, false)
    }

    fun resumePlay(time: Long, isFullScreen: Boolean) {}

    fun onCaptureFrame(filePath: String, position: Long, animated: Boolean) {
        openEditor(filePath, position, animated)
    }

    fun openEditor(filePath: String, duration: Long, animate: Boolean) {}
}
