/*
 * A text view drawn as a tinted rounded badge in one of three modes: a dot with no text, a numeric
 * count capped at a maximum with a plus sign, or free text. The mode drives setText, the padding
 * and the measured size. After each measure the size is forced to a fixed height, and every change
 * in height rebuilds the rounded background in the badge color. Text hidden in dot mode is kept in
 * lastText and restored on a switch back to a text mode.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bytedance.awemeopen.apps.framework.R
import java.util.Arrays
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

class DuxBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : DuxTextView(context, attrs, defStyle) {
    @Suppress("MagicNumber")
    companion object {
        const val MODE_DOT = 1
        const val MODE_TEXT = 2
        const val MODE_BROWSER = 3
        const val MAX_COUNT_DEFAULT = 99
    }

    @ColorInt
    private var badgeColor: Int = 0

    fun setBadgeColor(@ColorInt color: Int) {
        badgeColor = color
        applyRoundBackground(lastMeasuredHeight, badgeColor)
    }

    private var badgeSize = 16
    private var dotSize = 7
    private var textSizeDp = 11f
    private var lastMeasuredHeight: Int = 0
    /**
     * -1 matches no mode, so the first setMode call always runs, and until then sizing follows the
     * dot branch.
     */
    private var mode: Int = -1
    private var lastText: CharSequence? = null
    private var useDefaultDraw = true
    private var maxCount = MAX_COUNT_DEFAULT
    /**
     * Shared scratch rect: onDraw fills it with the clip bounds and then with the text bounds, and
     * getR returns this same object.
     */
    private val r = Rect()

    init {
        applyAttributes(attrs)
    }

    /**
     * The requested unit and size are ignored and textSizeDp in dp is always applied; TextView's
     * one-argument setTextSize also ends up here.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp)
    }

    protected fun applyAttributes(attrs: AttributeSet?) {
        readStyledAttributes(attrs)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp)
        setTextColor(ContextCompat.getColor(context, R.color.ConstTextInverse))
        gravity = Gravity.CENTER
        isClickable = false
        includeFontPadding = false
        setLines(1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The super pass measures the text, then this call replaces the result with the badge
        // size.
        updateMeasuredSize()
    }

    fun getMode(): Int {
        return mode
    }

    fun getR(): Rect {
        return this@DuxBadgeView.r
    }

    override fun onDraw(canvas: Canvas) {
        Log.i("janedoe", "onDraw:${useDefaultDraw}")
        if (useDefaultDraw) {
            super.onDraw(canvas)

        } else {
            val textPaint = getPaint()
            textPaint.textAlign = Paint.Align.LEFT
            textPaint.color = getCurrentTextColor()
            canvas?.getClipBounds(r)
            // 画布高度和宽度
            val h = r.height()
            val w = r.width()
            // 字符串区域高度和宽度
            textPaint.getTextBounds(text.toString(), 0, text.length, r)
            val x = w / 2.0f - r.width() / 2.0f - r.left
            val y = h / 2.0f + r.height() / 2.0f - r.bottom
            canvas?.drawText(text.toString(), x, y, textPaint)
        }
    }

    private fun onHeightChanged() {
        val height = measuredHeight
        if (lastMeasuredHeight != height) {
            lastMeasuredHeight = height
            applyRoundBackground(lastMeasuredHeight, badgeColor)
        }
    }

    fun setUseDefaultDraw(useDefault: Boolean) {
        Log.e("janedoe","useDefault:$useDefault",Throwable())
        this.useDefaultDraw = useDefault
        invalidate()
    }

    fun setDotSize(dotSize: Int) {
        this.dotSize = dotSize
        updateMeasuredSize()
    }

    fun setMode(mode: Int) {
        if (this.mode == mode) return
        this.mode = mode
        if (this.mode == MODE_TEXT || this.mode == MODE_BROWSER) {
            if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(lastText)) {
                setText(lastText)
            }
        } else {
            // setText records what it is given in this mode, so the shown text is kept first and
            // recorded after the text is cleared.
            val shownText = text
            setText("")
            lastText = shownText
        }
        updatePadding()
        updateMeasuredSize()
    }

    /**
     * This only affects later setText calls in text mode; the text already shown is not
     * reformatted.
     */
    fun setMaxNumberInCount(maxNumber: Int) {
        this.maxCount = maxNumber
    }

    fun setCount(count: Int) {
        setText(count.toString())
    }

    override fun setText(
        inText: CharSequence,
        type: TextView.BufferType
    ) {
        var text = inText
        // In text mode the text must parse as an Int: with maxCount 99, 150 shows as 99+ and -3
        // shows empty, while non-numeric text or text outside the Int range throws
        // IllegalArgumentException.
        if (mode == MODE_TEXT && !TextUtils.isEmpty(text)) {
            try {
                val count = text.toString().toInt()
                if (count > maxCount) {
                    text = "$maxCount+"
                } else if (count < 0) {
                    text = ""
                }
            } catch (e: Exception) {
                throw IllegalArgumentException("Excepted a int but get ${getText()}")
            }
        } else {
            // Outside text mode the input is remembered for later restoration, shown only in
            // browser mode, and hidden in dot mode.
            lastText = text
            if (mode != MODE_BROWSER) {
                text = ""
            }
        }
        super.setText(text, type)
    }

    private fun updateMeasuredSize(
    ) {
        val size: Int
        val minWidth: Int
        if (mode == MODE_TEXT || mode == MODE_BROWSER) {
            // Uses the system display metrics: at density 3 the 16 dp height is 48 px, and a
            // measured width of 30 is raised to 48, so the badge is never narrower than it is
            // tall.
            size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                badgeSize.toFloat(),
                Resources.getSystem().displayMetrics
            ).roundToInt()
            val minWidthDefault = measuredWidth
            minWidth = if (minWidthDefault >= size) {
                minWidthDefault
            } else {
                size
            }
        } else {
            // Dot mode gives a square of dotSize dp, for example 21 px at density 3 for the
            // default of 7.
            val dotSizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dotSize.toFloat(),
                Resources.getSystem().displayMetrics
            ).roundToInt()
            minWidth = dotSizePx
            size = dotSizePx
        }
        setMeasuredDimension(minWidth, size)
        onHeightChanged()
    }

    override fun setPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Caller values are ignored; the padding is 4 dp left and right in text or browser mode, 0
        // in dot mode, and never vertical.
        updatePadding()
    }

    private fun updatePadding() {
        val padding: Int
        if (mode == MODE_TEXT || mode == MODE_BROWSER) {
            padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        } else {
            padding = 0
        }
        super.setPadding(padding, 0, padding, 0)
    }

    private fun readStyledAttributes(
        attrs: AttributeSet?
    ) {
        // 读取自定义属性：背景颜色、绘制方式、模式
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DuxBadgeView)
        badgeColor = typedArray.getColor(
            R.styleable.DuxBadgeView_badgeColor,
            ContextCompat.getColor(context, R.color.Primary)
        )
        useDefaultDraw = typedArray.getBoolean(R.styleable.DuxBadgeView_useDefaultDraw, true)
        // This runs the full mode switch, so padding and size are applied during construction;
        // without the attribute the badge starts in dot mode.
        setMode(
            typedArray.getInt(R.styleable.DuxBadgeView_badgeMode, MODE_DOT)
        )
        typedArray.recycle()
    }

    fun applyRoundBackground(
        height: Int,
        badgeColor: Int
    ) {
        // The radius is the height passed through a dp-to-px conversion, and every entry of the
        // eight-value array (an x and a y radius per corner) gets it; a height of 0, as before the
        // first measure, gives square corners.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            height.toFloat(),
            Resources.getSystem().displayMetrics
        )
        val roundRadius = FloatArray(8)
        Arrays.fill(roundRadius, radius)
        val roundRectShape = RoundRectShape(roundRadius, null, null)
        val shapeDrawable: Drawable = ShapeDrawable(roundRectShape)
        val drawableCompat: Drawable = DrawableCompat.wrap(shapeDrawable)
        DrawableCompat.setTint(drawableCompat, badgeColor)
        background = drawableCompat
    }
}
