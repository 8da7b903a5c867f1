/*
 * Dims the whole window with a translucent cover and cuts a rounded hole over one target view,
 * optionally hosting a tip view. show() builds the overlay and adds the tip view. It then removes
 * any earlier overlay carrying the same tag from the decor view and adds the new one full size.
 * Each onDraw fills a fresh bitmap with coverColor and clears the hole at the target's window
 * position, inset 20 px on each side. It then draws that bitmap and recycles it.
 * onDetachedFromWindow frees a bitmap that drawing did not recycle.
 */
package com.evsaria.android.m_mine.overlay

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class WalletGuideOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var cacheBitmap: Bitmap? = null
    private var overlayCanvas: Canvas? = null
    var targetView: View? = null
    private val clearPaint = Paint().apply {
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val targetRect = RectF()
    private val location = IntArray(2)
    /**
     * Alpha 0x99 is 153 of 255, so the cover is about 60% opaque black wherever no hole is
     * cleared.
     */
    var coverColor: Int = Color.argb(0x99, 0, 0, 0)

    companion object {
        fun show(activity: Activity?, view: View?, tryCreateTipView: ((WalletGuideOverlay) -> View?)?) {
            if (activity == null || view == null) return
            val decorView = activity.window?.decorView as? ViewGroup ?: return
            val overlay = WalletGuideOverlay(activity).also {
                it.targetView = view
                it.tag = "mine_new_wallet_guide_tag"

                if (tryCreateTipView != null) {
                    // The factory receives the overlay before it is attached; a null result means
                    // the overlay shows only the cover and hole.
                    val tipView = tryCreateTipView.invoke(it)
                    if (tipView != null) {
                        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        // With no vertical gravity set, the FrameLayout places the tip view at the
                        // top, centered horizontally.
                        lp.gravity = Gravity.CENTER_HORIZONTAL
                        it.addView(tipView, lp)
                    }
                }
            }
            decorView.findViewWithTag<View>(overlay.tag)?.let { decorView.removeView(it) }
            decorView.addView(overlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    init {
        // A FrameLayout skips onDraw by default, and without this call the cover would never be
        // painted.
        setWillNotDraw(false)
    }

    private fun createCoverBitmap() {
        // A new bitmap is made on every draw at 4 bytes per pixel, so a 1080x2340 overlay
        // allocates about 10 MB each time.
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        cacheBitmap?.let {
            this.overlayCanvas = Canvas(it)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawCover(canvas)
    }

    /**
     * 显示遮罩
     */
    private fun drawCover(canvas: Canvas?) {
        // createBitmap rejects a zero width or height, so drawing is skipped until the overlay has
        // been laid out.
        if (targetView == null || width <= 0 || height <= 0) return
        createCoverBitmap()
        overlayCanvas?.drawColor(coverColor)

        targetView?.let {
            // 挖空区域左右各缩进20
            val lateralShrink = 20
            // The overlay fills the decor view, so the target's window coordinates can be used
            // directly as positions on the overlay's canvas.
            it.getLocationInWindow(location)
            val x = location[0].toFloat()
            val y = location[1].toFloat()
            targetRect.apply {
                setEmpty()
                set(x+lateralShrink, y, x+it.width-lateralShrink, y+it.height)
            }
            // CLEAR mode makes the covered pixels fully transparent, so the app underneath shows
            // through the rounded 4 px hole.
            overlayCanvas?.drawRoundRect(targetRect, 4f, 4f, clearPaint)
            cacheBitmap?.let {bitmap->
                if (!bitmap.isRecycled) {
                    canvas?.drawBitmap(bitmap, 0f, 0f, null)
                    // The bitmap is recycled right after it is drawn, and the next draw allocates
                    // a new one through createCoverBitmap.
                    bitmap.recycle()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cacheBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        cacheBitmap = null
    }
}
