package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Horizontal layout manager of the slides thumbnail strip that keeps the strip scrolled by an
 * offset; GalleryLayout clears the offset when the strip is reset.
 */
class SlidesGalleryLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    private var offset = 0

    fun needsReset(): Boolean = offset != 0

    fun setOffset(offset: Int) {
        this.offset = offset
        scrollToPositionWithOffset(findFirstVisibleItemPosition().coerceAtLeast(0), -offset)
    }

    fun resetState() {
        offset = 0
        scrollToPosition(0)
    }
}
