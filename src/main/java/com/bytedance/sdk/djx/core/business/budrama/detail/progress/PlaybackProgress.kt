/*
 * Event payload holding a playback progress value and its maximum, returned unchanged by the
 * getters.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.progress

import com.bytedance.sdk.djx.core.vod.event.EventPayload

class PlaybackProgress(
    private val progress: Int,
    private val max: Int
) : EventPayload() {
    fun getProgress() = progress
    fun getMax() = max
}
