// Stand-in for the in-house splash ad SDK's flip-card view
// (com.ss.android.ad.splash.core.ui.compliance.slide.SplashAdFlipCardView).
package com.ss.android.ad.splash.core.ui.compliance.slide

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ad.splash.core.SplashAdInteraction
import com.ss.android.ad.splash.core.eventlog.SplashAdEventLogManager
import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.model.SplashAdComplianceArea
import org.json.JSONObject

/**
 * A card with the area's two titles that flips when slid up past the area's distance. A timeout that comes while a
 * finger is on the card waits until the finger lifts without flipping it.
 */
class SplashAdFlipCardView(context: Context) : LinearLayout(context) {
    private var flipArea: SplashAdComplianceArea.FlipCardArea? = null
    private var callBack: IBDASplashSlideCallBack? = null
    private var interaction: SplashAdInteraction? = null
    private var timeoutCall: (() -> Unit)? = null
    private var touching = false
    private var flipped = false
    private var startX = 0f
    private var startY = 0f
    private val firstTitle = title(18f)
    private val secondTitle = title(14f)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        addView(firstTitle)
        addView(secondTitle)
    }

    private fun title(size: Float) = TextView(context).apply {
        textSize = size
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setShadowLayer(4f, 0f, 1f, Color.argb(0x80, 0, 0, 0))
    }

    fun bindData(splashAd: SplashAd, flipArea: SplashAdComplianceArea.FlipCardArea) {
        this.flipArea = flipArea
        firstTitle.text = flipArea.firstTitle
        secondTitle.text = flipArea.secondTitle
    }

    fun setSlideCallBack(callBack: IBDASplashSlideCallBack) {
        this.callBack = callBack
    }

    /** The ad's interaction; a flipped card hands its end to the slide callback, so the back key is enabled again here. */
    fun setSplashAdInteraction(interaction: SplashAdInteraction) {
        this.interaction = interaction
    }

    /** True (and the callback kept) while a finger is on the card; false lets the caller time out now. */
    fun shouldInterceptTimeout(callback: () -> Unit): Boolean {
        if (!touching || flipped) return false
        timeoutCall = callback
        return true
    }

    fun onTouch(event: MotionEvent): Boolean {
        if (flipped) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                startX = event.x
                startY = event.y
            }
            MotionEvent.ACTION_MOVE -> rotationX = ((startY - event.y) / height.coerceAtLeast(1) * 90f).coerceIn(0f, 90f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                val area = flipArea
                flipped = event.action == MotionEvent.ACTION_UP && area != null &&
                    passesSlide(context, event.x - startX, event.y - startY, area.slideDistance, 0)
                rotationX = if (flipped) 180f else 0f
                if (flipped) interaction?.enableBack()
                callBack?.onSlideOver(flipped, startX, startY)
                if (!flipped) timeoutCall?.let { timeoutCall = null; it() }
            }
        }
        return true
    }

    companion object {
        /** Reports that the flip card could not show (the ad falls back to a slide-up). */
        @JvmStatic
        fun sendShowFailedEvent(splashAd: SplashAd) {
            val extra = JSONObject().put("is_ad_event", "1").put("log_extra", splashAd.logExtra ?: "")
                .put("ad_extra_data", JSONObject().put("interaction_type", "flip_card"))
            SplashAdEventLogManager.getInstance().onEvent(splashAd.id, "splash_ad", "show_fail", extra)
        }
    }
}
