// Stand-in for the in-house splash ad SDK's page-turn view
// (com.ss.android.ad.splash.core.ui.compliance.slide.SplashAdBookEffectView).
package com.ss.android.ad.splash.core.ui.compliance.slide

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ad.splash.core.model.SplashAdComplianceArea

/**
 * A page the user turns by sliding left past the area's distance. currentState is 0 idle, 2 while a finger turns it,
 * 1 once turned. A timeout that comes during a turn waits until the finger lifts without turning the page.
 */
class SplashAdBookEffectView(context: Context) : FrameLayout(context) {
    var currentState = 0
        private set
    private var slideArea: SplashAdComplianceArea.SlideArea? = null
    private var callBack: IBDASplashSlideCallBack? = null
    private var timeoutCall: (() -> Unit)? = null
    private var startX = 0f
    private var startY = 0f
    private val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setShadowLayer(4f, 0f, 1f, Color.argb(0x80, 0, 0, 0))
    }

    init {
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun bindData(slideArea: SplashAdComplianceArea.SlideArea) {
        this.slideArea = slideArea
        titleView.text = slideArea.slideTitle
    }

    fun setSlideCallBack(callBack: IBDASplashSlideCallBack) {
        this.callBack = callBack
    }

    fun setOnTimeoutCall(callback: () -> Unit) {
        timeoutCall = callback
    }

    fun onTouch(event: MotionEvent): Boolean {
        if (currentState == 1) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                currentState = 2
                startX = event.x
                startY = event.y
            }
            MotionEvent.ACTION_MOVE -> translationX = (event.x - startX).coerceAtMost(0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val area = slideArea
                val turned = event.action == MotionEvent.ACTION_UP && area != null &&
                    passesSlide(context, event.x - startX, event.y - startY, area.slideDistance, 1)
                translationX = 0f
                currentState = if (turned) 1 else 0
                callBack?.onSlideOver(turned, startX, startY)
                if (!turned) timeoutCall?.let { timeoutCall = null; it() }
            }
        }
        return true
    }
}
