package com.evsaria.superb.video

/**
 * The sizes a feed video is laid out with (pixels): the video itself, the background behind it
 * and the view that holds both.
 */
data class VideoSize(
    val videoWidth: Int,
    val videoHeight: Int,
    val backgroundWidth: Int,
    val backgroundHeight: Int,
    val viewWidth: Int,
    val viewHeight: Int
) {
    /** The video's own size under the names some holders read. */
    val width: Int get() = videoWidth
    val height: Int get() = videoHeight
}
