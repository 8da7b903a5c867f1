/*
 * An image view that clips its content to a rounded rectangle inside its padding, with a radius
 * for each corner, and can draw a border. The constructor reads the radii and the stroke from
 * AoRoundImageView attributes. updateRadius changes radii at runtime and sets mRadiusChanged.
 * onMeasure rebuilds the clip path from the padded measured size, so new radii show after the next
 * measure pass. onDraw clips to that path before the image is drawn, then strokes the border.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.awemeopen.apps.framework.R

@Keep
class RoundImageView : AppCompatImageView {
    /**
     * Uniform radius; it is the default for each corner and the radius used for the border.
     */
    private var mRadius: Float
    /**
     * The -1 starting values are always replaced in the constructor.
     */
    private var mRadiusTopLeft = -1f
    private var mRadiusTopRight = -1f
    private var mRadiusBottomLeft = -1f
    private var mRadiusBottomRight = -1f
    private var mPath = Path()
    private val mDrawRect = RectF(0f, 0f, 0f, 0f)
    /**
     * Set true by the constructor and by updateRadius; onMeasure rebuilds the path while it is
     * true.
     */
    private var mRadiusChanged: Boolean
    private val strokeWidth: Float
    private val strokeColor: Int

    /**
     * A null context throws here, despite the nullable parameter type.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context!!, attrs, defStyle) {
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.AoRoundImageView)
        mRadius = typedArray.getDimension(R.styleable.AoRoundImageView_radius, 0f)
        // A negative radius attribute is clamped to 0.
        mRadius = if (mRadius >= 0) mRadius else 0f
        // A corner whose attribute is absent falls back to mRadius; with only radius = 8px set,
        // all four corners are 8px.
        mRadiusTopLeft = typedArray.getDimension(R.styleable.AoRoundImageView_radiusTopLeft, mRadius)
        mRadiusTopRight = typedArray.getDimension(R.styleable.AoRoundImageView_radiusTopRight, mRadius)
        mRadiusBottomLeft =
            typedArray.getDimension(R.styleable.AoRoundImageView_radiusBottomLeft, mRadius)
        mRadiusBottomRight =
            typedArray.getDimension(R.styleable.AoRoundImageView_radiusBottomRight, mRadius)
        mRadiusChanged = true
        strokeWidth =
            typedArray.getDimensionPixelSize(R.styleable.AoRoundImageView_strokeWidth, 0).toFloat()
        strokeColor =
            typedArray.getColor(R.styleable.AoRoundImageView_strokeColor, Color.WHITE)
        typedArray.recycle()
    }

    constructor(context: Context?) : this(context, null, 0)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /** 更新圆角弧度（单位：px）。 */
    fun updateRadius(
        radius: Float? = null,
        radiusTopLeft: Float? = null,
        radiusTopRight: Float? = null,
        radiusBottomLeft: Float? = null,
        radiusBottomRight: Float? = null
    ) {
        // The uniform radius is applied first and overwrites every corner, then corner arguments
        // override it; updateRadius(radius = 10f, radiusTopLeft = 0f) gives top-left 0 and the
        // rest 10. Negative or unchanged values are ignored.
        radius?.let { if (it != mRadius && it >= 0) {
            mRadius = it
            mRadiusTopLeft = it
            mRadiusTopRight = it
            mRadiusBottomLeft = it
            mRadiusBottomRight = it
        }}
        radiusTopLeft?.let { if (it != mRadiusTopLeft && it >= 0) mRadiusTopLeft = it }
        radiusTopRight?.let { if (it != mRadiusTopRight && it >= 0) mRadiusTopRight = it }
        radiusBottomLeft?.let { if (it != mRadiusBottomLeft && it >= 0) mRadiusBottomLeft = it }
        radiusBottomRight?.let { if (it != mRadiusBottomRight && it >= 0) mRadiusBottomRight = it }
        // The flag is set even when no value changed.
        mRadiusChanged = true
    }

    private fun updateClipPath() {
        mPath.reset()
        mDrawRect.top = paddingTop.toFloat()
        mDrawRect.left = paddingLeft.toFloat()
        // The rect is the content area inside the padding and uses the measured size, so this must
        // run after super.onMeasure.
        mDrawRect.right = measuredWidth.toFloat() - paddingRight.toFloat()
        mDrawRect.bottom = measuredHeight.toFloat() - paddingBottom.toFloat()
        mPath.addRoundRect(
            mDrawRect,
            FloatArray(8) {
                when (it) {
                    0, 1 -> mRadiusTopLeft
                    2, 3 -> mRadiusTopRight
                    4, 5 -> mRadiusBottomRight
                    else -> mRadiusBottomLeft
                }
            },
            Path.Direction.CW
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mRadiusChanged) {
            updateClipPath()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping before super.onDraw keeps the image inside the rounded path.
        canvas?.clipPath(mPath)
        super.onDraw(canvas)
        if (strokeWidth > 0) {
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            borderPaint.style = Paint.Style.STROKE
            borderPaint.color = strokeColor
            borderPaint.strokeWidth = strokeWidth
            // The border follows mRadius on all four corners, not the per-corner radii, and is
            // drawn while the mPath clip is still in effect.
            canvas?.drawRoundRect(mDrawRect, mRadius, mRadius, borderPaint)
        }
    }
}
