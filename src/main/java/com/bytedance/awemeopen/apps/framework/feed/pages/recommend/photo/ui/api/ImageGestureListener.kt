package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

/** Told when the user zooms or pans a photo of a photo post. */
interface ImageGestureListener {
    fun onImageGesture()
}
