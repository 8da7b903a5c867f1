/*
 * Declares the contract for a view that wraps added content into one combined view, can have
 * sliding switched on or off, and reports panel movement to registered listeners; nested
 * interfaces supply a previous activity or bitmap.
 */
package com.ss.android.girls.uikit.base

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

interface ISlideView {

    fun getCombinedView(): View

    fun addContentView(view: View)

    fun setCanSlide(canSlide: Boolean)

    fun setCanSlideRightOut(canSlideRightOut: Boolean)

    fun canSlide(): Boolean

    fun shouldFinish(): Boolean

    fun addSlidingListener(slidingListener: SlidingListener)

    fun removeSlidingListener(slidingListener: SlidingListener)

    interface SlidingListener {
        // Each callback receives the panel view that is moving.
        fun onPanelSlide(panel: View)

        fun continueSettling(panel: View, settling: Boolean)
    }

    interface SurfacePageListener {
        fun onSurfacePageStop()
    }

    interface ISlideViewProvider {
        val previousPreviewActivity: Activity
    }

    interface ISlideBitmapProvider {
        fun useBitmap(): Boolean

        val previousBitmap: Bitmap
    }
}
