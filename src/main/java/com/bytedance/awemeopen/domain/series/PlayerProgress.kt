/*
 * Mutable snapshot of playback state, filled through explicit setters rather than from JSON. It
 * holds position, bitrate, fps, timestamp, state, a tag and a pause flag. Position, bitrate, fps
 * and tag have public getters, while timestamp and state can only be written from outside.
 */
package com.bytedance.awemeopen.domain.series

class PlayerProgress : Cloneable {
    var position: Long = 0
        private set
    var bitrate = 0
        private set
    var fps = 0
        private set
    private var timestamp: Long = 0
    private var state = 0
    var tag = ""
        private set
    /**
     * Read through isPaused() and written through setPaused().
     */
    private var isPaused = false

    /**
     * Every field is a primitive or a String, so the shallow copy can be changed without affecting
     * the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    fun setPosition(position: Long) {
        this.position = position
    }

    fun setBitrate(bitrate: Int) {
        this.bitrate = bitrate
    }

    fun setFps(fps: Int) {
        this.fps = fps
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun setState(state: Int) {
        this.state = state
    }

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun isPaused(): Boolean {
        return isPaused
    }

    fun setPaused(paused: Boolean) {
        isPaused = paused
    }
}
