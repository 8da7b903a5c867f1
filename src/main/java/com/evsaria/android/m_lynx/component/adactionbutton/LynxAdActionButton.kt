/*
 * Implements a Lynx UI element for an ad action button: a progress layout holding a background
 * label and a text label. Lynx props reach the annotated setters, which restyle these views. A
 * click on the progress layout is sent back to the page as a "clickActionButton" custom event. The
 * setters only act once createView has filled the view fields; before that the null checks turn
 * them into no-ops.
 */
package com.evsaria.android.m_lynx.component.adactionbutton

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.event.LynxDetailEvent
import com.evsaria.android.m_lynx.R
import com.evsaria.android.module.i_lynx.LynxAdViewHolder
import com.evsaria.android.uikit.animation.InterpolatorHelper
import com.evsaria.android.uikit.widget.ProgressLayout

/**
 * Also acts as an ad view holder: the progress layout is reported as the player view and the
 * inflated root's parent as the cover view.
 */
class LynxAdActionButton(private var context: LynxContext?) : LynxUI<View>(context), LynxAdViewHolder {
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Uptime in milliseconds of the previous percent update; zero means there has been none, which
     * selects the fixed 200 ms first duration.
     */
    private var lastProgressTime = 0L
    private var progressLayout: ProgressLayout? = null
    private var bgView: TextView? = null
    private var buttonTextView: TextView? = null
    private var buttonType = "unknown"

    override fun getPlayerView(): View? {
        return progressLayout
    }

    override fun getImageView() = super.getImageView()

    fun getContext(): LynxContext? {
        return context
    }

    fun getBgView(): TextView? = bgView

    private var enableProgress = false
    override fun createView(context: Context): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.lynx_ad_action_button, null)
        progressLayout = view.findViewById(R.id.ad_feed_cell_action_btn)
        progressLayout?.setOnClickListener {
            sendCustomEvent2("clickActionButton")
        }
        bgView = view.findViewById(R.id.ad_iv_feed_cell_action_btn_bg_view)
        buttonTextView = view.findViewById(R.id.ad_tv_feed_cell_action_btn_text)
        // Copies each change of the button text into the background label, so the background label
        // shows the same string without a separate setter.
        buttonTextView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                getBgView()?.text = s
            }

        })
        // One animator is reused for every percent update; it drives the layout's progress
        // property, and setPercent resets its target and duration on each call.
        progressAnimator = ObjectAnimator.ofFloat(progressLayout, "progress", 1f).apply {
            duration = 200L
            interpolator = InterpolatorHelper.getLinearInterpolator()
        }
        return view
    }

    override fun getCoverView(): View? {
        return view.parent as? View ?: return null
    }

    // 设置adBgActive
    @LynxProp(name = "bgActive")
    fun setBgActive(active: Boolean) {
        // Without a base context no drawable can be loaded, so the prop is ignored.
        var ctx = context?.baseContext ?: return
        if (active) {
            bgView?.background = ctx.resources.getDrawable(R.drawable.ad_bg_action_button_active)
        } else {
            bgView?.background = ctx.resources.getDrawable(R.drawable.ad_bg_action_button_inactive)
        }
    }

    // 设置adBgColor
    @LynxProp(name = "bgColor")
    fun setBgColor(color: String?) {
        var ctx = context?.baseContext ?: return
        try {
            // Color.parseColor throws on a null or malformed string; the catch leaves the current
            // colour in place.
            bgView?.setBackgroundColor(Color.parseColor(color))
        } catch (e: Exception) {
            //设置失败就使用xml默认值
        }
    }

    // 设置buttonText
    @LynxProp(name = "buttonText")
    fun setButtonText(text: String?) {
        buttonTextView?.text = text
        // New text can change the button's measured size, so the shadow node is marked dirty and
        // Lynx lays it out again.
        markNodeDirty()
    }

    // 设置adButtonTextColor
    @LynxProp(name = "buttonTextColor")
    fun setButtonTextColor(color: String?) {
        try {
            buttonTextView?.setTextColor(Color.parseColor(color))
        } catch (e: Exception) {
            //设置失败就使用xml默认值
        }
    }

    // 设置adProgressLayoutBgColor
    @LynxProp(name = "progressBgColor")
    fun setProgressBgColor(color: String?) {
        try {
            progressLayout?.setProgressBgColor(Color.parseColor(color))
        } catch (e: Exception) {
            //设置失败就使用xml默认值
        }
    }

    // 设置adProgressLayoutReverseColor
    @LynxProp(name = "reverseColor")
    fun setReverseColor(color: String?) {
        try {
            progressLayout?.setReverseColor(Color.parseColor(color))
        } catch (e: Exception) {
            //设置失败就使用xml默认值
        }
    }

    // 设置adBgVisible
    @LynxProp(name = "bgVisible")
    fun setBgVisible(visible: Boolean?) {
        // Null and false both hide the background label and free its space.
        bgView?.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    // 设置adButtonType
    @LynxProp(name = "buttonType")
    fun setType(type: String?) {
        type ?: return
        buttonType = type
    }

    // 设置enableProgress
    @LynxProp(name = "enableProgress")
    fun setEnableProgress(enable: Boolean?) {
        enable?.let { if (enableProgress != it) enableProgress = it }
        // A null value leaves the stored flag unchanged, but it still switches progress off on the
        // layout, because only true enables it.
        progressLayout?.setEnableProgress(enable == true)
    }

    // 设置progress
    @LynxProp(name = "progress")
    fun setProgress(progress: String?) {
        progress ?: return
        // An empty string is dropped. "0.5" is applied, "-1" is ignored, and "abc" throws inside
        // the try and is swallowed.
        val str = if (progress.isEmpty()) null else progress
        try {
            if (str != null && str.toFloat() >= 0) {
                progressLayout?.setProgress(str.toFloat())
            }
        } catch (e: Exception) {
            //设置失败就使用xml默认值
        }
    }

    // 设置adPercent
    @LynxProp(name = "percent")
    fun setPercent(percent: Int) {
        // Values outside 0 to 100 are ignored; a valid value turns progress on and animates to
        // percent / 100, so 40 animates to 0.4.
        if (percent < 0 || percent > 100) return
        progressLayout?.setEnableProgress(true)
        // Cancelling first lets a new target replace an animation still in flight.
        progressAnimator?.cancel()
        val now = SystemClock.uptimeMillis()
        // The animation lasts as long as the gap since the previous update, so steady updates look
        // continuous: updates 350 ms apart give 350 ms animations.
        progressAnimator?.duration = if (lastProgressTime == 0L) 200L else now - lastProgressTime
        lastProgressTime = now
        progressAnimator?.setFloatValues(percent.toFloat() / 100)
        progressAnimator?.start()
    }

    override fun hideAd() {
        progressAnimator?.cancel()
    }

    /**
     * Builds a LynxDetailEvent from this element's sign and the given name and sends it through
     * the context's event emitter.
     */
    private fun sendCustomEvent2(eventName: String?) {
        LynxDetailEvent(sign, eventName).also { event ->
            lynxContext.eventEmitter.sendCustomEvent(event)
        }
    }

    fun markNodeDirty() {
        // Only a shadow node of type LynxAdActionButtonNode is marked dirty; any other node, or
        // none, is left alone.
        val node = lynxContext.findShadowNodeBySign(sign)
        if (node is LynxAdActionButtonNode) {
            node.markDirty()
        }
    }

    companion object
}
