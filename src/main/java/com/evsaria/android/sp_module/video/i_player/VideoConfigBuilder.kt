/*
 * Fluent builder for video format parameters. Each with-method stores one value and returns the
 * same instance, so calls chain. All fields are private and this class exposes no getters. Any
 * field left unset keeps its zero or null default.
 */
package com.evsaria.android.sp_module.video.i_player

class VideoConfigBuilder() {
    private var width: Int = 0

    companion object {}

    private var codec: String? = null
    private var format: String? = null
    private var height: Int = 0
    private var frameRate: Int = 0
    private var maxBitrate: Int = 0
    private var minBitrate: Int = 0
    private var scale: Double = 0.0
    private var volume: Double = 0.0
    private var profile: String? = null

    /**
     * Values are stored as given, without checks, so a later call overrides an earlier one.
     */
    fun withWidth(width: Int): VideoConfigBuilder {
        this.width = width
        return this
    }

    fun withCodec(codec: String?): VideoConfigBuilder {
        this.codec = codec
        return this
    }

    fun withFormat(format: String?): VideoConfigBuilder {
        this.format = format
        return this
    }

    fun withHeight(height: Int): VideoConfigBuilder {
        this.height = height
        return this
    }

    fun withFrameRate(frameRate: Int): VideoConfigBuilder {
        this.frameRate = frameRate
        return this
    }

    /**
     * withMaxBitrate and withMinBitrate are set independently; nothing here relates the two
     * values.
     */
    fun withMaxBitrate(maxBitrate: Int): VideoConfigBuilder {
        this.maxBitrate = maxBitrate
        return this
    }

    fun withMinBitrate(minBitrate: Int): VideoConfigBuilder {
        this.minBitrate = minBitrate
        return this
    }

    fun withScale(scale: Double): VideoConfigBuilder {
        this.scale = scale
        return this
    }

    fun withVolume(volume: Double): VideoConfigBuilder {
        this.volume = volume
        return this
    }

    fun withProfile(profile: String?): VideoConfigBuilder {
        this.profile = profile
        return this
    }
}
