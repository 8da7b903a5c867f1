package com.bytedance.awemeopen.export.api.tracker

interface TrackerMarker {
    /** Marks the tracked player active (on screen) or not. */
    fun setActive(active: Boolean)
    fun isStarting(): Boolean
    fun isPaused(): Boolean
    fun isReset(): Boolean
    fun stop()
}
