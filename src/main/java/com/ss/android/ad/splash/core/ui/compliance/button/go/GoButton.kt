/*
 * Draws a pill-shaped horizontal strip with a fixed-width box on the left and a 66 dp GoCircleView
 * on the right. The box stacks two single-line texts: a 22 dp white title over a 14 dp translucent
 * subtitle. The constructor builds the nested layouts and paints but attaches neither part.
 * bindData fills the texts and adds both parts as children, so it must run before the button is
 * shown. start() launches the circle's animation, and the onCircleDown callback is handed straight
 * to the circle. The rounded background and border are painted in onDraw rather than set as a
 * drawable.
 */
package com.ss.android.ad.splash.core.ui.compliance.button.go

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ad.splash.utils.dp2px

/**
 * GO按钮
 */
@SuppressLint("ViewConstructor")
internal class GoButton(context: Context, onCircleDown: (() -> Unit)?) :
    LinearLayout(context) {
    private val goCircleView: GoCircleView
    private val firstTextView: TextView
    private val secondTextView: TextView
    private val doubleTextLayout: LinearLayout
    private val doubleTextExtendLayout: LinearLayout
    /**
     * A fixed 216 dp box that centers the text column horizontally to the left of the circle.
     */
    private val doubleTextWrapLayout: LinearLayout
    private val backgroundPaint: Paint
    private val borderPaint: Paint

    fun bindData(firstText: String, secondText: String) {
        firstTextView.text = firstText
        secondTextView.text = secondText
        addView(doubleTextWrapLayout)
        addView(goCircleView)

        // The button is at least 86 dp tall, which is 20 dp more than the 66 dp circle.
        minimumHeight = dp2px(86f).toInt()
        gravity = Gravity.CENTER
        requestLayout()
    }

    init {
        // A LinearLayout skips onDraw by default; without this call the pill background and border
        // would never be painted.
        setWillNotDraw(false)
        doubleTextWrapLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(dp2px(216), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = dp2px(8)
            }
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        doubleTextExtendLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // LayoutParams has no minimumWidth, so this sets the view's own minimum width of
                // 168 dp.
                minimumWidth = dp2px(168)
            }
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        doubleTextWrapLayout.addView(doubleTextExtendLayout)
        doubleTextLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = VERTICAL
        }
        doubleTextExtendLayout.addView(doubleTextLayout)
        firstTextView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            setTextColor(Color.parseColor("#FFFFFFFF"))
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        doubleTextLayout.addView(firstTextView)
        firstTextView.isSingleLine = true
        secondTextView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(Color.parseColor("#B2FFFFFF"))
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp2px(6f).toInt()
            }
        }
        doubleTextLayout.addView(secondTextView)
        secondTextView.isSingleLine = true
        goCircleView = GoCircleView(context, onCircleDown).apply {
            layoutParams = LayoutParams(dp2px(66f).toInt(), dp2px(66f).toInt()).apply {
                rightMargin = dp2px(10f).toInt()
            }
        }

        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x99000000.toInt()
            style = Paint.Style.FILL
            alpha = 0x99
        }
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x4DFFFFFF
            style = Paint.Style.STROKE
            strokeWidth = dp2px(1.5f)
        }
    }

    fun start() {
        goCircleView.startAnim()
    }

    /**
     * Children are drawn after onDraw, so the pill stays behind the texts and the circle.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val borderStrokeWidth = borderPaint.strokeWidth

        // The fill is inset by the full stroke width and the border by half of it. With a 1.5 dp
        // stroke, the border covers the outer 0 to 1.5 dp and the fill starts where the border
        // ends.
        drawRoundRect(canvas, backgroundPaint, borderStrokeWidth)
        if (borderStrokeWidth > 0) {
            drawRoundRect(canvas, borderPaint, borderStrokeWidth / 2)
        }
    }

    private fun drawRoundRect(canvas: Canvas, paint: Paint, inset: Float) {
        val rectF = RectF(inset, inset, width - inset, height - inset)
        // A 100 dp radius is more than half the 86 dp minimum height, so the short sides are drawn
        // as full semicircles.
        val radius = dp2px(100f)
        canvas.drawRoundRect(rectF, radius, radius, paint)
    }

    /**
     * Always reports HORIZONTAL to callers, whatever orientation has been set.
     */
    override fun getOrientation() = HORIZONTAL
}
