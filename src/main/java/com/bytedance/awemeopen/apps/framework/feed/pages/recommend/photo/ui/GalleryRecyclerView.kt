/*
 * A RecyclerView that multiplies fling velocities by per-axis ratios, default 1, before the
 * standard fling runs.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class GalleryRecyclerView @JvmOverloads constructor(val ctx: Context, attr: AttributeSet? = null, style:Int = 0)
    : RecyclerView(ctx, attr, style) {
    var flingXRatio = 1f
    var flingYRatio = 1f

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Example: velocityX 3000 with ratio 0.5 becomes 1500; toInt truncates toward zero.
        val velocityXNew = (velocityX * flingXRatio).toInt()
        val velocityYNew = (velocityY * flingYRatio).toInt()
        return super.fling(velocityXNew, velocityYNew)
    }
}
