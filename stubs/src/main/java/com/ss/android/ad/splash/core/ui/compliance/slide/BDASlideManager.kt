// Stand-in for the in-house splash ad SDK's slide gesture manager
// (com.ss.android.ad.splash.core.ui.compliance.slide.BDASlideManager).
package com.ss.android.ad.splash.core.ui.compliance.slide

import android.content.Context
import android.graphics.RectF
import android.view.MotionEvent
import com.ss.android.ad.splash.core.model.SplashAdComplianceArea

/**
 * Decides a slide over the splash: a move past the area's distance (left for direction 1, else up) reports a slide;
 * a tap on the button's click rect counts as one too. When a slide rect is set, only gestures starting in it count.
 */
class BDASlideManager(private val context: Context, private val slideArea: SplashAdComplianceArea.SlideArea) {
    private var slideRect: (() -> RectF)? = null
    private var clickRect: RectF? = null
    private var callBack: IBDASplashSlideCallBack? = null
    private var startX = 0f
    private var startY = 0f
    private var tracking = false

    fun setSlideRect(rect: () -> RectF) {
        slideRect = rect
    }

    fun setSlideClickRect(rect: RectF) {
        clickRect = rect
    }

    fun setSlideCallBack(callBack: IBDASplashSlideCallBack) {
        this.callBack = callBack
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                tracking = slideRect?.invoke()?.contains(event.rawX, event.rawY) ?: true
                startX = event.x
                startY = event.y
                return tracking || clickRect?.contains(event.rawX, event.rawY) == true
            }
            MotionEvent.ACTION_UP -> {
                val slid = tracking && passesSlide(context, event.x - startX, event.y - startY, slideArea.slideDistance, slideArea.slideDirection)
                val tapped = clickRect?.contains(event.rawX, event.rawY) == true
                callBack?.onSlideOver(slid || tapped, startX, startY)
                tracking = false
            }
            MotionEvent.ACTION_CANCEL -> {
                if (tracking) callBack?.onSlideOver(false, startX, startY)
                tracking = false
            }
        }
        return tracking
    }
}
