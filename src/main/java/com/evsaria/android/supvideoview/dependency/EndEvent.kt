package com.evsaria.android.supvideoview.dependency

/** Asked by the end layer (shown at play state 5): true keeps it from replaying. */
interface EndEvent {
    fun onReplayClick(): Boolean = false
}
