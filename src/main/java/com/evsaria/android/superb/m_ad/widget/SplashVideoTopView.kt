package com.evsaria.android.superb.m_ad.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ad.splashapi.SplashAdActionListener
import com.ss.android.ad.splashapi.origin.ISplashAdModel
import com.ss.android.ad.splashapi.origin.ISplashAdOriginViewInteraction

/**
 * The app's own video splash view, made when the splash SDK hands back no view for a held splash
 * ad. No video engine is built in, so the video's place stays a dark block; the view reports the
 * show when it is attached and the end when the user skips or the splash time runs out.
 */
class SplashVideoTopView private constructor(
    context: Context,
    private val model: ISplashAdModel,
    private val originViewInteraction: ISplashAdOriginViewInteraction,
    private val actionListener: SplashAdActionListener
) : FrameLayout(context) {

    companion object {
        /** How long the splash shows before it ends by itself. */
        private const val SPLASH_DURATION_MS = 3000L

        fun create(
            activity: Activity,
            model: ISplashAdModel,
            originViewInteraction: ISplashAdOriginViewInteraction,
            actionListener: SplashAdActionListener
        ): ViewGroup {
            return SplashVideoTopView(activity, model, originViewInteraction, actionListener)
        }
    }

    private var ended = false
    private val endRunnable = Runnable { end() }

    init {
        setBackgroundColor(Color.BLACK)
        val skip = TextView(context).apply {
            text = "跳过"
            setTextColor(Color.WHITE)
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            setOnClickListener { end() }
        }
        addView(skip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        actionListener.onSplashViewPreDraw(model.id, model.logExtra)
        originViewInteraction.onOriginViewShow()
        postDelayed(endRunnable, SPLASH_DURATION_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(endRunnable)
        super.onDetachedFromWindow()
    }

    private fun end() {
        if (ended) {
            return
        }
        ended = true
        removeCallbacks(endRunnable)
        originViewInteraction.onOriginViewEnd()
        actionListener.onSplashAdEnd(this, null)
    }
}
