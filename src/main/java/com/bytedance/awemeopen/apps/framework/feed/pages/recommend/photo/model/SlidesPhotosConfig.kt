/*
 * Holds mutable slideshow settings for size, auto-play, dragging, timing, the progress bar and the
 * scale mode; singlePhotoConfig flips a subset of them for a single photo, and reset puts every
 * field back to its declared initial value.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model

import androidx.annotation.Keep

@Keep
class SlidesPhotosConfig {
    var height: Int = 0
    var width: Int = 0
    var autoPlayEnabled: Boolean = true
    var initPlayPosition: Int = 0
    var dragEnabled: Boolean = true
    var outDragEnabled: Boolean = true
    var photoPlayDuration: Long = 1800
    var scrollAnimationDuration: Long = 700
    var showProgressBar: Boolean = true
    var scaleType: ScaleType = ScaleType.AUTO_MODE
    var enableProgressBarSwitch: Boolean = true
    var progressInterval:Long = 300
    var stopByDrag = true
    var adapterSkinMode = false

    /**
     * Leaves size, durations, scale type and the remaining fields as they were, so call reset
     * first for a clean single-photo state.
     */
    fun singlePhotoConfig() {
        autoPlayEnabled = false
        dragEnabled = false
        outDragEnabled = true
        showProgressBar = false
        enableProgressBarSwitch = false
    }

    fun reset() {
        height = 0
        width = 0
        autoPlayEnabled = true
        dragEnabled = true
        outDragEnabled = true
        photoPlayDuration = 1800
        scrollAnimationDuration = 700
        showProgressBar = true
        scaleType = ScaleType.AUTO_MODE
        initPlayPosition = 0
        enableProgressBarSwitch = true
        progressInterval = 300
        stopByDrag = true
        adapterSkinMode = false
    }
}
