/*
 * Declares what a photo slides view offers its host: an automatic loop over pages with start,
 * pause, resume and stop controls, jumps to a position with optional smoothing and delay, and
 * access to its progress bar and current page holder. Hosts plug in callbacks for progress,
 * clicks, swipes, image gestures and touch interception, and every setter for them accepts null.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

import android.view.View
import androidx.annotation.Keep
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosConfig
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.PhotoStateListener

@Keep
interface ISlidesPhotosView {
    fun setRefreshInFirstPosition(refreshInFirstPosition: Boolean)

    /**
     * reset defaults to false when omitted.
     */
    fun startLoop(reset: Boolean = false)

    fun restartLoop()

    fun stopLoop()

    fun resumeLoop()

    fun pauseLoop()

    fun initialLoop()

    fun getProgressBar(): View

    fun setSlidesProgressCallback(callback: SlidesProgressCallback?)

    val currentItem: Int

    fun handleProgressSwitch(next: Boolean)

    fun changeToFullPreview(isPreview: Boolean)

    fun setCurrentPosition(position: Int, smooth: Boolean, delay: Long = 0)

    fun setCurrentPositionFullProgress(position: Int, smooth: Boolean)

    fun setClickListener(clickListener: View.OnClickListener?)

    fun setLongClickListener(longClickListener: View.OnLongClickListener?)

    fun setOnSwipeListener(onSwipeListener: OnSwipeListener?)

    fun setSlidesPhotosConfig(config: SlidesPhotosConfig)

    fun getCurrentViewHolder(): PhotoStateListener?

    fun onDragByUser()

    fun setImageGestureListener(listener: ImageGestureListener?)

    fun setTouchInterceptor(interceptor: TouchInterceptor?)

    fun isLooping(): Boolean

    fun isPaused(): Boolean

    fun isStoppedByDrag(): Boolean

    fun getCurrentPosition(): Int

    fun seek(progress: Float)

    fun reset(position: Int, delay: Long = 0L)
}
