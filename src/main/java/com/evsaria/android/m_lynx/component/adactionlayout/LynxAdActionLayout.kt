/*
 * Lynx UI component for an ad action button. It inflates a layout holding a progress bar, a
 * background view, an icon and a text label, and it exposes these to ad code through
 * LynxAdViewHolder. Props setters write straight to those views, except themeColor, which is
 * stored and applied in onPropsUpdated once the batch of props is done. Percent updates drive a
 * single reused ObjectAnimator on the progress bar. Clicks on the button and on the icon are sent
 * back to Lynx as custom events.
 */
package com.evsaria.android.m_lynx.component.adactionlayout

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.event.LynxDetailEvent
import com.evsaria.android.m_lynx.R
import com.evsaria.android.module.i_lynx.LynxAdViewHolder
import com.evsaria.android.uikit.animation.InterpolatorHelper
import com.evsaria.android.uikit.widget.ProgressLayout

class LynxAdActionLayout : LynxUI<View>, LynxAdViewHolder {
    private var progressLayout: ProgressLayout? = null
    private var bgView: View? = null
    private var iconView: ImageView? = null
    private var buttonTextView: TextView? = null
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Uptime in milliseconds of the last accepted percent update; 0 means no update yet, and the
     * first animation then runs for 200 ms.
     */
    private var lastPercentTime: Long = 0
    private var buttonType: String? = null
    /**
     * Null leaves backgrounds untouched in onPropsUpdated, an empty string restores the default
     * drawables, and any other value is parsed as a color.
     */
    private var themeColor: String? = null
    private var lynxContext: LynxContext? = null

    val context: LynxContext?
        get() = lynxContext

    /**
     * The cover is the root view's parent, returned only when that parent is itself a View;
     * otherwise the result is null.
     */
    override fun getCoverView(): View? {
        val parent = view.parent
        if (parent is View) {
            return parent
        }
        return null
    }

    override fun getPlayerView(): View? {
        return progressLayout
    }

    /**
     * Only stops any running progress animation; views and their visibility are left as they are.
     */
    override fun hideAd() {
        progressAnimator?.cancel()
    }

    override fun getImageView(): ImageView? = iconView

    constructor(context: LynxContext?) : super(context) {
        this.lynxContext = context
        // Stays "unknown" until setType receives a non-null value.
        buttonType = "unknown"
    }

    /**
     * The view fields are null until this runs, so setters called earlier do nothing through their
     * safe calls.
     */
    override fun createView(context: Context): View {
        val layout = LayoutInflater.from(context).inflate(R.layout.lynx_ad_action_layout, null);
        progressLayout = layout.findViewById(R.id.ad_feed_cell_action_btn)
        progressLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                sendDetailEvent(CLICK_EVENT_NAME)
            }
        })
        bgView = layout.findViewById(R.id.ad_iv_feed_cell_action_btn_bg_view)
        buttonTextView = layout.findViewById(R.id.ad_tv_feed_cell_action_btn_text)
        iconView = layout.findViewById(R.id.ad_iv_feed_cell_action_btn_go_detail)
        iconView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                sendDetailEvent(ICON_CLICK_EVENT_NAME)
            }

        })
        // The end value 1f is replaced by setPercent through setFloatValues. With a single value,
        // ObjectAnimator starts from the property's current value, so each animation continues
        // from wherever the bar currently is.
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(progressLayout, "progress", 1f).apply {
            duration = 200L
            interpolator = InterpolatorHelper.getLinearInterpolator()
        }
        progressAnimator = animator
        return layout
    }

    override fun onPropsUpdated() {
        super.onPropsUpdated()

        // A non-empty theme color tints the themed background; an empty one restores the default drawables.
        val color = themeColor ?: return
        // Without a base context no drawables can be loaded, so the theme is not applied.
        val context = lynxContext?.baseContext ?: return
        if (color.isEmpty()) {
            bgView?.background = context.resources.getDrawable(R.drawable.ad_bg_action_button_active)
            progressLayout?.setProgressDrawable(context.resources.getDrawable(R.drawable.ad_bg_action_button_active))
        } else {
            // Only the background is recolored here; the progress drawable keeps its current
            // drawable. mutate keeps the color change from reaching other users of the same
            // drawable resource. A value Color.parseColor rejects is swallowed, and the background
            // then stays as it was.
            try {
                bgView?.let { bg ->
                    val bgDrawable = context.resources.getDrawable(R.drawable.ad_bg_action_button_active_theme_color) as? GradientDrawable
                    bgDrawable?.mutate()
                    bgDrawable?.setColor(Color.parseColor(color))
                    bg.background = bgDrawable
                }
            } catch (ignore: Exception) {
            }
        }
    }

    @LynxProp(name = "themeColor")
    fun setThemeColor(color: String?) {
        // Applied later in onPropsUpdated, not here.
        themeColor = color;
    }

    @LynxProp(name = "colorFilter")
    fun setColorFilter(color: String?) {
        // Null or empty clears the filter. A value that fails to parse keeps whatever filter is
        // already set.
        if (color.isNullOrEmpty()) {
            iconView?.setColorFilter(null)
        } else {
            try {
                iconView?.setColorFilter(Color.parseColor(color))
            } catch (ignore: Exception) {
            }
        }
    }

    @LynxProp(name = "bgColor")
    fun setBgColor(color: String?) {
        // Runs only when a base context exists. A color that Color.parseColor rejects is
        // swallowed, and the background is left unchanged.
        val context = lynxContext?.baseContext
        if (context != null) {
            try {
                bgView?.setBackgroundColor(Color.parseColor(color))
            } catch (e: Exception) {
            }
        }
    }

    @LynxProp(name = "buttonText")
    fun setButtonText(text: String?) {
        buttonTextView?.text = text
    }

    @LynxProp(name = "buttonTextColor")
    fun setButtonTextColor(color: String?) {
        try {
            buttonTextView?.setTextColor(Color.parseColor(color))
        } catch (ignore: Exception) {
        }
    }

    @LynxProp(name = "progressBgColor")
    fun setProgressBgColor(color: String?) {
        // Like the other color setters, a rejected color leaves the previous progress color in
        // place.
        try {
            progressLayout?.progressBgColor = Color.parseColor(color)
        } catch (ignore: Exception) {
        }
    }

    @LynxProp(name = "progressColor")
    fun setProgressColor(color: String?) {
        try {
            progressLayout?.progressColor = Color.parseColor(color)
        } catch (ignore: Exception) {
        }
    }

    @LynxProp(name = "reverseColor")
    fun setReverseColor(color: String?) {
        try {
            progressLayout?.reverseColor = Color.parseColor(color)
        } catch (ignore: Exception) {
        }
    }

    @LynxProp(name = "bgVisible")
    fun setBgVisible(visible: Boolean?) {
        // Only true shows the view; false or null makes it GONE, so it also stops taking up layout
        // space.
        bgView?.visibility = if (visible == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @LynxProp(name = "iconVisible")
    fun setIconVisible(visible: Boolean?) {
        iconView?.visibility = if (visible == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @LynxProp(name = "buttonType")
    fun setType(type: String?) {
        // A null keeps the previous type.
        if (type != null) {
            buttonType = type
        }
    }

    @LynxProp(name = "enableProgress")
    fun setEnableProgress(enable: Boolean?) {
        // Null is treated the same as false and turns progress off.
        progressLayout?.setEnableProgress(enable == true)
    }

    @LynxProp(name = "progress")
    fun setProgress(progress: String?) {
        // Null, empty and negative values are ignored, and non-numeric text makes toFloat throw,
        // which is caught. For example, "0.5" sets progress to 0.5f, while "-1" and "abc" change
        // nothing.
        if (progress.isNullOrEmpty()) {
            return
        }
        try {
            if (progress.toFloat() >= 0) {
                progressLayout?.setProgress(progress.toFloat())
            }
        } catch (e: Exception) {

        }
    }

    @LynxProp(name = "typeface")
    fun setTypeface(typeface: Int?) {
        if (typeface != null) {
            // The integer is passed as the TextView style for its current font family, so a null
            // leaves the style unchanged.
            buttonTextView?.setTypeface(null, typeface);
        }
    }

    @LynxProp(name = "percent")
    fun setPercent(percent: Int) {
        // Accepts 0 to 100 inclusive; other values are dropped before the animator is touched.
        if (percent < 0 || percent > 100) {
            return
        }
        progressLayout?.setEnableProgress(true)
        progressAnimator?.cancel()
        // Animate over the time elapsed since the previous update, at most the platform's long
        // animation time.
        val now = SystemClock.uptimeMillis()
        // The duration is the time since the previous update, capped at config_longAnimTime. For
        // example, an update 120 ms after the last one animates for 120 ms, a very late one runs
        // for the cap, and the first ever runs for 200 ms.
        progressAnimator?.duration = if (lastPercentTime == 0L) 200L else (now - lastPercentTime)
            .coerceAtMost(view.resources.getInteger(android.R.integer.config_longAnimTime).toLong())
        lastPercentTime = now
        // The animation runs to percent / 100, so percent 40 animates the bar from its current
        // value to 0.4f.
        progressAnimator?.setFloatValues(percent / 100F)
        progressAnimator?.start()
    }

    private fun sendDetailEvent(name: String) {
        // The event carries this UI's sign, which ties it to this element when the emitter sends
        // it to Lynx.
        val event = LynxDetailEvent(sign, name)
        getLynxContext().eventEmitter.sendCustomEvent(event)
    }

    companion object {

        @JvmStatic
        private val CLICK_EVENT_NAME = "clickActionButton"

        @JvmStatic
        private val ICON_CLICK_EVENT_NAME = "clickActionIcon"
    }

}
