package com.evsaria.android.sp_module.utils.slide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Frame behind a sliding page: a PreviewView as first child paints the previous activity's view
 * (scaled and dimmed) in the area the content uncovers; the content view sits above it.
 */
abstract class SlideLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), SlideContract {

    @JvmField
    val mPreviewView: PreviewView = PreviewView(context)

    @JvmField
    var mCanSlide = true

    @JvmField
    var mCanSlideRightOut = true

    lateinit var mContentView: View

    @JvmField
    val mSlidingListeners: MutableList<SlideContract.SlidingListener> = CopyOnWriteArrayList()

    init {
        addView(mPreviewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The view of the given (previous) activity that the preview draws. */
    abstract fun getViewForActivity(activity: Activity?): View?

    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /** Points the preview at the view of the activity beneath this one (see SlideActivity). */
    fun refreshBackground() {
        val host = (findActivity() as? SlideContract.ActivityProvider)?.getHostActivity()
        mPreviewView.hostView = getViewForActivity(host)
    }

    override fun canSlide(): Boolean = mCanSlide

    override fun setCanSlide(canSlide: Boolean) {
        mCanSlide = canSlide
    }

    override fun canSlideRightOut(): Boolean = mCanSlideRightOut

    override fun setContentView(view: View) {
        mContentView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun getCombinedView(): View = this

    override fun addSlidingListener(listener: SlideContract.SlidingListener) {
        if (!mSlidingListeners.contains(listener)) mSlidingListeners.add(listener)
    }

    override fun removeSlidingListener(listener: SlideContract.SlidingListener) {
        mSlidingListeners.remove(listener)
    }

    /** Draws the host view scaled by preViewScale under a black mask of 1 - previewAlpha. */
    class PreviewView(context: Context) : View(context) {
        private var hostRef = WeakReference<View>(null)
        var hostView: View?
            get() = hostRef.get()
            set(value) {
                hostRef = WeakReference(value)
            }
        private var preViewScale = 1f
        private var previewAlpha = 1f
        private val maskPaint = Paint().apply { color = Color.BLACK }

        fun setPreViewScale(scale: Float) {
            preViewScale = scale
        }

        fun setPreviewAlpha(alpha: Float) {
            previewAlpha = alpha
        }

        override fun onDraw(canvas: Canvas) {
            val host = hostView ?: return
            val save = canvas.save()
            canvas.scale(preViewScale, preViewScale, width / 2f, height / 2f)
            host.draw(canvas)
            canvas.restoreToCount(save)
            maskPaint.alpha = ((1f - previewAlpha).coerceIn(0f, 1f) * 255).toInt()
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        }
    }
}
