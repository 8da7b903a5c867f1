package com.evsaria.android.supvideoview.dependency

/**
 * Asked by the begin layer (cover with the play button) before it starts a play: true keeps the
 * layer from playing.
 */
interface BeginEvent {
    /** The begin layer's play button was clicked; true stops the play. */
    fun onPlayClick(): Boolean = interceptBeginClick()

    /** The same question under the name some holders implement. */
    fun interceptBeginClick(): Boolean = false

    /** Asked before any play the begin layer starts, click or auto play. */
    fun interceptPlay(): Boolean = false

    /** Asked before a click on the begin layer is handled at all. */
    fun interceptClick(): Boolean = false
}
