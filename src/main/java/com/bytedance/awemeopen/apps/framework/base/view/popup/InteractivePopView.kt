/*
 * Builds and shows a timed popup bar. The Builder collects drawables, texts, click lambdas and
 * window settings. The init block inflates the layout, applies these to the content area and the
 * four text and image slots, and wraps the view in a PopupWindow. show() places the window against
 * the anchor, the parent view or the activity's content root, then starts a DismissTimer that
 * calls dismiss() when the duration ends. Callback2 hooks bracket showing and dismissing, and the
 * popup window and the single timer slot are the state shared between calls.
 */
package com.bytedance.awemeopen.apps.framework.base.view.popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.utils.dpToPx
import com.bytedance.awemeopen.apps.framework.utils.getScreenWidth
import com.bytedance.awemeopen.infra.base.log.AoLog
import kotlin.math.log10
import kotlin.math.pow

/**
 * Keeps the builder for its whole life, so show() reads the builder's anchor, offsets and duration
 * as they are at call time, not as they were at construction.
 */
class InteractivePopView(private val builder: Builder) {
    private val popWindow: PopupWindow
    val contentView: View
    /**
     * At most one timer is held; show() cancels and replaces it before starting a new one.
     */
    private var dismissTimer: DismissTimer? = null

    init {
        // Inflated with a null root, so the layout root gets no parent layout params; the
        // PopupWindow size comes from builder.width and builder.height instead.
        contentView = LayoutInflater.from(builder.activity).inflate(R.layout.aos_layout_interactive_pop_view, null)

        // Each lookup uses ?.apply, so an id missing from the layout silently skips that slot's
        // setup.
        contentView.findViewById<View>(R.id.pop_view_content)?.apply {
            builder.contentClick?.let { setOnClickListener(ContentClickListener(it, this, this@InteractivePopView)) }
            builder.contentBackground?.let { background = it }
            // contentAttrs runs after the background is set, so it can override it.
            builder.contentAttrs?.invoke(this)
        }

        contentView.findViewById<TextView>(R.id.tv_left)?.apply {
            // Attributes run before the text is set, so a non-null leftText overrides any text the
            // block assigns.
            builder.leftTextAttrs?.invoke(this)
            builder.leftText?.let { text = it }
            // The same leftClick lambda is also attached to iv_left below, so a tap on either left
            // view runs it with this popup.
            builder.leftClick?.let { setOnClickListener(LeftTextClickListener(it, this, this@InteractivePopView)) }
        }

        contentView.findViewById<TextView>(R.id.tv_right)?.apply {
            builder.rightTextAttrs?.invoke(this)
            builder.rightText?.let { text = it }
            builder.rightClick?.let { setOnClickListener(RightTextClickListener(it, this, this@InteractivePopView)) }
            // Decided after the attrs and rightText are applied, so tv_right is hidden whenever
            // its resulting text is null or empty; tv_left gets no such check.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        contentView.findViewById<ImageView>(R.id.iv_left)?.apply {
            builder.leftImageAttrs?.invoke(this)
            builder.leftImage?.let { setImageDrawable(it) }
            builder.leftClick?.let { setOnClickListener(LeftImageClickListener(it, this, this@InteractivePopView)) }
        }

        contentView.findViewById<ImageView>(R.id.iv_right)?.apply {
            builder.rightImageAttrs?.invoke(this)
            builder.rightImage?.let { setImageDrawable(it) }
            builder.rightClick?.let { setOnClickListener(RightImageClickListener(it, this, this@InteractivePopView)) }
            // iv_right is hidden when no drawable ended up set; iv_left keeps its layout
            // visibility.
            visibility = if (drawable == null) View.GONE else View.VISIBLE
        }

        // The constructor's focusable true is overwritten on the next lines by the builder's
        // settings.
        popWindow = PopupWindow(contentView, builder.width, builder.height, true)
        popWindow.isOutsideTouchable = builder.outsideTouchable
        popWindow.isFocusable = builder.focusable
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A null animationStyle keeps the PopupWindow's default animation.
        builder.animationStyle?.let { popWindow.animationStyle = it }
    }

    /**
     * Returns this for chaining. A call while already showing does nothing, and a duration of zero
     * or less skips every step, including the callbacks, so nothing appears.
     */
    fun show(): InteractivePopView {
        if (isShowing()) {
            return this@InteractivePopView
        }
        if (builder.duration > 0) {
            builder.callback?.beforeShow(this)
            dismissTimer?.cancel()
            dismissTimer = null
            // Long.MAX_VALUE means no timer, and the popup stays until dismiss() is called. With
            // the default 5000 ms, tickInterval gives 100 ms ticks.
            if (builder.duration < Long.MAX_VALUE) {
                dismissTimer = DismissTimer(builder.duration, tickInterval(builder.duration)).also { it.start() }
            }
            (if (builder.anchorView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The offset is negated and reduced by the popup height, which lifts the popup
                    // above the anchor's bottom edge; for example yOffset 12 and height 40 give
                    // -52 px.
                    popWindow.showAsDropDown(builder.anchorView, builder.xOffset, -Math.abs(builder.yOffset) - builder.height, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                } else {
                    // The overload without gravity is used here, and the downward offset is the
                    // absolute difference between the anchor height and |yOffset|.
                    popWindow.showAsDropDown(builder.anchorView, builder.xOffset, Math.abs(builder.anchorView!!.height - Math.abs(builder.yOffset)))
                }
            } else {
                builder.parentView?.let {
                    popWindow.showAtLocation(it, builder.gravity, builder.xOffset, builder.yOffset)
                }
            }) ?: builder.activity?.findViewById<View>(android.R.id.content)?.let {
                popWindow.showAtLocation(it, builder.gravity, builder.xOffset, builder.yOffset)
            } ?: AoLog.error("InteractivePopView", "both anchorView and parentView are null")

            // 让左边的文字获取辅助功能焦点
            if (builder.focusLeftText) {
                focusLeftTextForAccessibility()
            }

            // Runs even when no window was shown because every target view was missing.
            builder.callback?.afterShow(this)
        }
        return this
    }

    /**
     * The focus event is sent whether or not requestFocus succeeds. The announcement happens only
     * when announceEnabled is set and the text is non-empty.
     */
    private fun focusLeftTextForAccessibility() {
        contentView.findViewById<TextView>(R.id.tv_left)?.apply {
            requestFocus()
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            if (builder.announceEnabled && !text.isNullOrEmpty()) {
                // 主动朗读文字内容
                announceForAccessibility(text)
            }
        }
    }

    /**
     * Does nothing when the window is not showing, so a timer that fires after a manual dismiss
     * has no effect. The before and after callbacks run even when the activity is no longer alive.
     */
    fun dismiss() {
        if (!isShowing()) {
            return
        }

        builder.callback?.beforeDismiss(this)
        // popWindow.dismiss() is only called while the activity is alive; any exception it throws
        // is logged and swallowed.
        if (isActivityAlive()) {
            try {
                popWindow.dismiss()
            } catch (e: Exception) {
                AoLog.error("InteractivePopView", "popWindow dismiss failure")
            }

        }
        builder.callback?.afterDismiss(this)
    }

    /**
     * Only onFinish does work, so tickInterval keeps ticks coarse to limit empty onTick calls.
     */
    inner class DismissTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            dismiss()
        }
    }

    /**
     * Finishing counts as not alive on every version. Below API 17, a non-finishing activity is
     * always treated as alive.
     */
    private fun isActivityAlive(): Boolean {
        return when {
            builder.activity.isFinishing -> {
                false
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> {
                // isDestroyed is available since API 17
                !builder.activity.isDestroyed
            }
            else -> {
                true
            }
        }
    }

    /**
     * Delegates to the PopupWindow, so show() and dismiss() both key off the window's own state.
     */
    fun isShowing() = popWindow.isShowing

    /**
     * Because the model of CountDownTimer follow the Callback
     * EVERY countDownInterval ms invoke the onTick method，
     * so we need to set a suitable tick time
     */
    private fun tickInterval(duration: Long) = if (duration / 10 == 0L) {
        // Durations under 10 ms tick every 1 ms.
        1L
    } else {
        // Otherwise the tick is one tenth of the duration's leading power of ten: log10(5000) ≈
        // 3.69 truncates to 3, minus 1 gives 10^2 = 100 ms.
        val l = log10(duration.toFloat())
        val count = l.toInt() - 1
        10.0.pow(count).toLong()
    }

    companion object {
    }

    /**
     * Mutable settings read once by the popup's init block and again on each show(). Defaults are
     * bottom-centre gravity, full screen width, 40 dp height, a 12 dp yOffset and a 5000 ms
     * duration.
     */
    class Builder(val activity: Activity) {
        var leftImage: Drawable? = null
        var leftText: String? = null
        /**
         * Receives the popup, not the view, so the lambda can dismiss it.
         */
        var contentClick: ((InteractivePopView) -> Unit)? = null
        var contentBackground: Drawable? = null
        var contentAttrs: ((View) -> Unit)? = null
        var leftTextAttrs: (TextView.() -> Unit)? = null
        var leftImageAttrs: (ImageView.() -> Unit)? = null
        /**
         * Attached to both tv_left and iv_left.
         */
        var leftClick: ((InteractivePopView) -> Unit)? = null

        var rightImage: Drawable? = null
        var rightText: String? = null
        var rightTextAttrs: (TextView.() -> Unit)? = null
        var rightImageAttrs: (ImageView.() -> Unit)? = null
        var rightClick: ((InteractivePopView) -> Unit)? = null

        // window
        var anchorView: View? = null
        /**
         * Used only when anchorView is null; if both are null, show() falls back to the activity's
         * content view.
         */
        var parentView: View? = null
        /**
         * Applies only to showAtLocation; the anchored path passes its own gravity.
         */
        var gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        var xOffset: Int = 0
        /**
         * In pixels; the anchored path uses only its absolute value.
         */
        var yOffset: Int = activity.dpToPx(12f).toInt()
        var width: Int = activity.getScreenWidth()
        /**
         * Also subtracted in the anchored y offset, so changing it moves an anchored popup.
         */
        var height: Int = activity.dpToPx(40f).toInt()
        var focusable: Boolean = true

        var outsideTouchable: Boolean = false

        // misc
        var duration: Long = 5000
        var callback: Callback2? = null
        /**
         * Set to null to keep the PopupWindow's default animation.
         */
        var animationStyle: Int? = R.style.aos_collection_notice_style_fade_in

        /**
         * Only consulted when focusLeftText is true.
         */
        var announceEnabled: Boolean = true

        // 显示后让左边的文字获取辅助功能焦点
        var focusLeftText: Boolean = true

        /**
         * If getDrawable returns null, the previous leftImage is kept.
         */
        fun withLeftImage(@DrawableRes id: Int): Builder {
            ContextCompat.getDrawable(activity, id)?.let { leftImage = it }
            return this
        }

        fun withLeftText(@StringRes id: Int): Builder {
            leftText = activity.getString(id)
            return this
        }

        fun withLeftTextAttrs(block: TextView.() -> Unit): Builder {
            leftTextAttrs = block
            return this
        }

        fun withContentBackground(@DrawableRes id: Int): Builder {
            ContextCompat.getDrawable(activity, id)?.let { contentBackground = it }
            return this
        }

        fun withRightImage(@DrawableRes id: Int): Builder {
            ContextCompat.getDrawable(activity, id)?.let { rightImage = it }
            return this
        }

        fun withRightText(@StringRes id: Int): Builder {
            rightText = activity.getString(id)
            return this
        }

        fun withRightTextAttrs(block: TextView.() -> Unit): Builder {
            rightTextAttrs = block
            return this
        }

        fun withCallback(callback2: Callback2): Builder {
            this.callback = callback2
            return this
        }

        /**
         * Width and height are copied into the PopupWindow when the popup is constructed, so they
         * must be set before that; show() reads height again.
         */
        fun withWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun withHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun withOutsideTouchable(outsideTouchable: Boolean): Builder {
            this.outsideTouchable = outsideTouchable
            return this
        }

        fun withFocusable(focusable: Boolean): Builder {
            this.focusable = focusable
            return this
        }

        /**
         * Once an anchor is set, show() ignores parentView and gravity.
         */
        fun withAnchor(anchorView: View, xOffset: Int, yOffset: Int): Builder {
            this.anchorView = anchorView
            this.xOffset = xOffset
            this.yOffset = yOffset
            return this
        }
    }

    /**
     * beforeShow and afterShow have empty defaults, while the dismiss hooks must be implemented.
     */
    interface Callback2 {
        fun beforeShow(popView: InteractivePopView) {}
        fun afterShow(popView: InteractivePopView) {}
        fun beforeDismiss(popView: InteractivePopView)
        fun afterDismiss(popView: InteractivePopView)
    }
}
