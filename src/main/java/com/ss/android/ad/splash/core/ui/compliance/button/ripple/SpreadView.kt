/*
 * Plays a reveal transition over a view: it snapshots the target view, adds itself to the target's
 * parent, and removes the target once the animation starts. On each frame it draws the snapshot,
 * then composites a circular mask centered at (cx, cy) onto it with SRC_OUT. The mask's radius
 * grows with mProgress, which the animator drives from 0 to 1. When the animation ends, the view
 * removes a child with its tag from the parent. beginTransitionAnima must be called once the
 * target is measured and attached to a ViewGroup.
 */
package com.ss.android.ad.splash.core.ui.compliance.button.ripple

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * @Description: 扩散图形状外观自定义
 */
class SpreadView constructor(context: Context) : View(context) {

    /**
     * onDraw shares this paint between the snapshot and the mask and changes its color and
     * xfermode there. The xfermode is reset to null so the next frame's snapshot draws without
     * blending.
     */
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mMaskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.YELLOW }
    private val porterDuffXfermode by lazy { PorterDuffXfermode(PorterDuff.Mode.SRC_OUT) }

    private var mProgress = 0f
    private var mTargetBitmap: Bitmap? = null
    private var mCx = 0f
    private var mCy = 0f

    /**
     * The update listener stores the progress and redraws. The start listener detaches the target
     * so only the snapshot is visible. The end listener removes this view from the parent.
     */
    private var mAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            mProgress = animatedValue as Float
            invalidate()
        }

        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                mParent?.removeView(mTargetView)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mParent?.apply { removeSelfWhenAnimationEnd(this) }
            }
        })
    }

    private var mParent: ViewGroup? = null

    private var mTargetView: View? = null


    init {
        // Uses a software layer so the SRC_OUT blend in onDraw composes within this view's own
        // layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // removeSelfWhenAnimationEnd matches children against this tag, not against the instance.
        tag = SPREAD_VIEW_TAG
    }

    /**
     * The cast throws if targetView has no ViewGroup parent. The snapshot is taken before start()
     * so the target is still attached when it is drawn.
     */
    fun beginTransitionAnima(targetView: View, cx: Float, cy: Float, duration: Int) {
        val parent = targetView.parent as ViewGroup
        parent.addView(this)
        mParent = parent
        mTargetView = targetView

        mTargetBitmap = getBitmapFromView(targetView)
        mCx = cx
        mCy = cy

        mAnimator.run {
            this.duration = duration.toLong()
            start()
        }
    }

    fun setAnimationListener(listener: Animator.AnimatorListener) {
        mAnimator.addListener(listener)
    }

    fun stopAnimation() {
        if (mAnimator.isRunning) {
            mAnimator.cancel()
        }
    }

    /**
     * Removes the lowest-index child with the shared tag, then returns. If several SpreadViews are
     * attached, this may not be the calling instance.
     */
    private fun removeSelfWhenAnimationEnd(viewGroup: ViewGroup) {
        viewGroup.run {
            (0 until childCount).forEach {
                val child = getChildAt(it)
                if (child.tag == this@SpreadView.tag) {
                    removeViewAt(it)
                    return
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var tempBitmap: Bitmap? = null
        mTargetBitmap?.also {
            canvas.drawBitmap(it, 0f, 0f, mPaint)
            // Allocates a new mask bitmap on every frame while a snapshot exists.
            tempBitmap = getBitmapCircle(it)
        }
        // An ALPHA_8 bitmap is drawn in the paint's color, so the mask is tinted white.
        mPaint.color = Color.WHITE
        mPaint.xfermode = porterDuffXfermode
        tempBitmap?.also { canvas.drawBitmap(it, 0f, 0f, mPaint) }
        mPaint.xfermode = null
    }

    /**
     * 根据原Bitmap图片、创建一个新的圆形的Bitmap
     */
    private fun getBitmapCircle(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val newBitmap =
                Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8)

        Canvas(newBitmap).run {
            // The radius is progress × height × 1.5. For example, progress 0.5 with height 400
            // gives 0.5 × 600 = 300 px. At the end the radius reaches 1.5 × height.
            drawCircle(mCx, mCy, (mProgress * (this@SpreadView.height * 1.5)).toFloat(), mMaskPaint)
        }
        return newBitmap
    }

    /**
     * Uses the measured size, so an unmeasured view (0×0) makes createBitmap throw
     * IllegalArgumentException.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight,
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    companion object {
        private const val SPREAD_VIEW_TAG = "splash_spread_view_tag"
    }
}
