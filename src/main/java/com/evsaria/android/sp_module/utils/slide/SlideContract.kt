package com.evsaria.android.sp_module.utils.slide

import android.app.Activity
import android.view.View

/**
 * The slide-back frame a SlideActivity wraps its content in (CustomSlideView), and the callbacks
 * between the frame, the sliding activity and the activity beneath it.
 */
interface SlideContract {

    fun canSlide(): Boolean

    fun setCanSlide(canSlide: Boolean)

    /** True once the content has been slid fully out, so the activity can finish. */
    fun canSlideRightOut(): Boolean

    fun setContentView(view: View)

    /** The view to put in the window: the frame holding the preview and the content. */
    fun getCombinedView(): View

    fun addSlidingListener(listener: SlidingListener)

    fun removeSlidingListener(listener: SlidingListener)

    interface SlidingListener {
        fun onPanelSlide(panel: View)

        /** visible is true on each frame while a released drag settles. */
        fun onPanelVisibilityChanged(panel: View, visible: Boolean)
    }

    /** The sliding activity: gives the activity shown beneath it. */
    interface ActivityProvider {
        fun getHostActivity(): Activity?
    }

    /** Implemented by an activity that wants to know when the one above it slid over it fully. */
    interface SlideCallback {
        fun onSlideComplete()
    }
}
