/*
 * Builds one category tab from an inflated frame holding a CategoryTabScaledTextView and moves it
 * between normal, selected, compact and in-between looks. Text widths at the normal and selected
 * sizes are measured once at construction, and each tab width adds extraWidth. During a swipe,
 * setScaleProgress interpolates both scale and width between those two states. The selected look
 * scales the text to 1.24 and thickens its stroke, while the normal look resets scale to 1. When
 * scaling, selected styling or size caching find the text view unsized, they wait for a one-shot
 * global layout listener.
 */
package com.evsaria.android.uikit.widget.categorytab

import android.annotation.SuppressLint
import android.content.Context
import android.text.Layout
import android.text.TextPaint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.basebusiness.R
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.getDp

open class CategoryTabItemView(
    val context: Context,
    private val itemView: ViewGroup,
    private val channelName: CharSequence,
    private val selfConfig: CategoryTabColorConfig,
    private var currentConfig: CategoryTabColorConfig
) : CategoryTabItem {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Read once from the application's resources when the class loads and shared by every
         * instance, whatever Context is passed in.
         */
        private val selectedStrokeWidth = ContextSupplier.application.resources.getDimensionPixelSize(R.dimen.category_selected_stroke)
        private val unselectedStrokeWidth = ContextSupplier.application.resources.getDimensionPixelSize(R.dimen.category_unselected_stroke)

        @SuppressLint("InflateParams")
        fun create(
            context: Context,
            title: CharSequence,
            dynamicConfig: CategoryTabColorConfig,
            currentDynamicConfig: CategoryTabColorConfig
        ): CategoryTabItemView {
            val result = PatchProxy.proxy(
                arrayOf(context, title, dynamicConfig, currentDynamicConfig),
                this,
                changeQuickRedirect,
                false,
                30408
            )
            if (result.isSupported) {
                return result.result as CategoryTabItemView
            }

            // The layout is inflated with no parent, so the returned frame has no layout params
            // until something adds it to a parent.
            return CategoryTabItemView(
                context,
                LayoutInflater.from(context).inflate(R.layout.basebusiness_category_tab_strip_new, null) as FrameLayout,
                title,
                dynamicConfig,
                currentDynamicConfig
            )
        }
    }

    private var selected: Boolean = false
    private val textView: CategoryTabScaledTextView = itemView.findViewById(R.id.category_text)
    private val normalTextSize = context.resources.getDimensionPixelSize(R.dimen.category_tab_text_normal_size)
    private val selectedTextSize = context.resources.getDimensionPixelSize(R.dimen.category_tab_selected_text_size)
    // 文字宽度之外额外留出的宽度
    private val extraWidth = 12f.getDp()
    private val badgeWidth = context.resources.getDimensionPixelOffset(R.dimen.feed_badge_width)
    private val badgeHeight = context.resources.getDimensionPixelOffset(R.dimen.feed_badge_height)
    private val badgeDiameter = context.resources.getDimensionPixelOffset(R.dimen.feed_badge_diameter)
    private val badgeMarginTopDot = context.resources.getDimensionPixelOffset(R.dimen.feed_badge_margin_top_dot)
    private val badgeMarginTopNumber = context.resources.getDimensionPixelOffset(R.dimen.feed_badge_margin_top_number)
    private val badgeMarginLeftNumber = context.resources.getDimensionPixelOffset(R.dimen.feed_badge_margin_left_number)
    private var normalTextWidth = 0f
    private var selectedTextWidth = 0f
    private var normalWidth = 0f
    private var selectedWidth = 0f
    private var textWidth = 0
    private var textHeight = 0
    private var badgeView: BadgeView? = null

    /**
     * Text sizes and widths are fixed here, and later styling only scales the view rather than
     * changing its text size.
     */
    init {
        textView.setSingleLine()
        textView.includeFontPadding = false
        textView.setLineSpacing(0f, 1.0f)
        textView.text = channelName
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize.toFloat())
        showText()
        // Widths are measured with a fresh TextPaint, so they reflect the text size alone and not
        // the text view's typeface or stroke.
        val paint = TextPaint()
        textView.setBackgroundColor(context.resources.getColor(R.color.transparent))
        paint.textSize = normalTextSize.toFloat()
        normalTextWidth = Layout.getDesiredWidth(channelName, paint)

        paint.textSize = selectedTextSize.toFloat()
        selectedTextWidth = Layout.getDesiredWidth(channelName, paint)

        // For example, text widths 40 and 50 with extraWidth 24 give tab widths 64 and 74;
        // getTabWidth truncates, so 64.7 would report 64.
        normalWidth = normalTextWidth + extraWidth
        selectedWidth = selectedTextWidth + extraWidth

        applyNormalStyle()
    }

    /**
     * This also runs from init through applyNormalStyle, so an override executes before the
     * subclass's own properties are initialized.
     */
    open fun getUnselectedStrokeWidth() = unselectedStrokeWidth

    private fun removeBadgeView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30414).isSupported) {
            return
        }

        // Detaches the badge only when it has a ViewGroup parent; the badgeView reference itself
        // is kept.
        badgeView?.takeIf { it.parent != null }?.run {
            (parent as? ViewGroup)?.removeView(this)
        }
    }

    private fun applySelectedStyle() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30419).isSupported) {
            return
        }

        removeBadgeView()
        // Skipped when the scale is already 1.24, so the pivot then keeps whatever the previous
        // call or applyScale set.
        if (textView.scaleX != 1.24f) {
            textView.scaleX = 1.24f
            textView.scaleY = 1.24f
            // Scaling around the horizontal center and bottom edge keeps the text centered and its
            // bottom edge fixed as it grows.
            textView.pivotX = textView.width / 2f
            textView.pivotY = textView.height.toFloat()
        }

        // Selected text takes selfConfig's unselectedTextColor, and the wider stroke shows because
        // CategoryTabScaledTextView paints fill-and-stroke.
        textView.setTextColor(selfConfig.unselectedTextColorInt)
        textView.paint.strokeWidth = selectedStrokeWidth.toFloat()

        // Widens the item to the selected text width plus extraWidth, the same value
        // getTabWidth(true) reports before truncation.
        UIUtils.updateLayout(
            itemView,
            (selectedTextWidth + extraWidth).toInt(),
            -3
        )
    }

    private fun applyNormalStyle() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30422).isSupported) {
            return
        }

        if (textView.scaleX != 1f) {
            textView.scaleX = 1f
            textView.scaleY = 1f
            textView.pivotX = textView.width / 2f
            textView.pivotY = textView.height.toFloat()
        }

        // Normal text takes currentConfig's selectedTextColor, so setConfig changes what the next
        // normal styling uses.
        textView.setTextColor(currentConfig.selectedTextColorInt)
        textView.paint.strokeWidth = getUnselectedStrokeWidth().toFloat()
        // Caches the measured size now if the view is laid out, otherwise once after the next
        // layout pass.
        if (textView.width > 0 && textView.height > 0) {
            textWidth = textView.width
            textHeight = textView.height
        } else {
            val textViewObserver: ViewTreeObserver = textView.viewTreeObserver
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30412).isSupported) {
                        return
                    }

                    // Removing itself first makes the listener one-shot.
                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    textWidth = textView.width
                    textHeight = textView.height
                }
            }
            textViewObserver.addOnGlobalLayoutListener(listener)
        }
    }

    private fun applyScale(scaleProgress: Float) {
        if (PatchProxy.proxy(arrayOf(scaleProgress), this, changeQuickRedirect, false, 30413).isSupported) {
            return
        }

        // Progress 0 gives scale 1 and progress 1 gives about 1.24, matching the normal and
        // selected looks; progress 0.5 gives 1.12.
        val scale = 1 + 0.24000001f * scaleProgress
        textView.scaleX = scale
        textView.scaleY = scale
        textView.pivotX = textView.width / 2f
        textView.pivotY = textView.height.toFloat()

        // Width interpolates the same way: text widths 40 and 50 with extraWidth 24 at progress
        // 0.5 give 45 + 24 = 69 pixels, truncated to an Int.
        UIUtils.updateLayout(
            itemView,
            (normalTextWidth + (selectedTextWidth - normalTextWidth) * scaleProgress + extraWidth).toInt(),
            -3
        )
    }

    private fun showText() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30416).isSupported) {
            return
        }

        textView.visibility = View.VISIBLE
    }

    override fun getView(): View {
        return itemView
    }

    override fun getTabWidth(selected: Boolean): Int {
        return if (selected) selectedWidth.toInt() else normalWidth.toInt()
    }

    override fun setConfig(config: CategoryTabColorConfig) {
        if (PatchProxy.proxy(arrayOf(config), this, changeQuickRedirect, false, 30417).isSupported) {
            return
        }

        this.currentConfig = config
    }

    override fun isSelected(): Boolean {
        return selected
    }

    override fun setSelected(selected: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (selected) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 30420).isSupported) {
            return
        }

        // Only records the flag and, when selecting, drops the badge; colors, scale and width
        // change only when refreshSelectedStyle, showNormalState or setScaleProgress is called.
        this.selected = selected
        if (selected) {
            removeBadgeView()
        }
    }

    override fun refreshSelectedStyle() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30418).isSupported) {
            return
        }

        // When the view is already sized, the selected look is applied at once without checking
        // selected; otherwise each call queues its own one-shot listener.
        if (textView.width > 0 && textView.height > 0) {
            applySelectedStyle()
        } else {
            val textViewObserver: ViewTreeObserver = textView.viewTreeObserver
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30411).isSupported) {
                        return
                    }

                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Rechecked at layout time, so a tab deselected before its first layout does
                    // not get the selected look.
                    if (selected) {
                        applySelectedStyle()
                    }
                }
            }

            textViewObserver.addOnGlobalLayoutListener(listener)
        }
    }

    override fun applyCompactStyle() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30415).isSupported) {
            return
        }

        // Margins are zeroed only when the params are MarginLayoutParams, and reassigning them is
        // what makes the layout pick up the change.
        val layoutParams = itemView.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.apply {
            leftMargin = 0
            rightMargin = 0
        }
        itemView.layoutParams = layoutParams
        // Uses the same color and stroke as the selected look but leaves scale and width
        // untouched.
        textView.setTextColor(selfConfig.unselectedTextColorInt)
        textView.paint.strokeWidth = selectedStrokeWidth.toFloat()
        textView.visibility = View.VISIBLE
    }

    override fun showNormalState() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30426).isSupported) {
            return
        }

        // Unlike applyNormalStyle, this restores only visibility, color and stroke; scale and
        // width stay as earlier calls left them, and setScaleProgress(0) returns them to normal.
        showText()
        textView.setTextColor(currentConfig.selectedTextColorInt)
        textView.paint.strokeWidth = getUnselectedStrokeWidth().toFloat()
    }

    override fun setScaleProgress(scaleProgress: Float) {
        if (PatchProxy.proxy(arrayOf(scaleProgress), this, changeQuickRedirect, false, 30424).isSupported) {
            return
        }

        // An unsized view queues a one-shot listener that holds this progress value, so several
        // calls made before the first layout each apply later.
        if (textView.height > 0 && textView.width > 0) {
            applyScale(scaleProgress)
        } else {
            val textViewObserver = textView.viewTreeObserver
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30410).isSupported) {
                        return
                    }

                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    applyScale(scaleProgress)
                }
            }
            textViewObserver.addOnGlobalLayoutListener(listener)
        }
    }
}
