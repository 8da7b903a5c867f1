/*
 * Hosts a page's content above a preview view that paints the previous activity's page behind it.
 * The init block adds the preview first, and addContentView then stacks the content above it.
 * modifyPreviewView asks the current activity, if it is an ISlideViewProvider, for the previous
 * activity's view and bitmap, stores them in the preview, and allows internal sliding only when
 * one of them exists. In onDraw the preview blacks out everything outside the content, draws the
 * scaled previous page, then darkens it with a black mask. Each method first offers its call to
 * PatchProxy.proxy and returns that result instead when isSupported is true.
 */
package com.evsaria.android.uikit.base.slide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bytedance.common.utility.collection.WeakContainer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.girls.uikit.base.ISlideView

import java.lang.ref.WeakReference

import kotlin.math.ceil

abstract class SlideLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),
  ISlideView {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Strictly greater, so API level 23 itself returns false.
     */
    fun isAboveMarshmallow(): Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.M
  }

  /**
   * Subclasses return the view to paint behind the content; null leaves only the bitmap as a
   * source.
   */
  abstract fun extractViewFromActivity(activity: Activity): View?

  // Lets subclasses change the area that is left out when the background is drawn.
  open fun adjustContentRectForBackground(rect: Rect) {
    // The default body leaves the rect unchanged, so the clip equals the content's hit rect.
    if (PatchProxy.proxy(arrayOf<Any?>(rect), this, changeQuickRedirect, false, 29561).isSupported) {
      return
    }
  }

  val mPreviewView: SlideLayout.PreviewView
  var mCanSlide = true
  var mCanSlideRightOut = true
  /**
   * Recomputed by modifyPreviewView; canSlide needs both this and mCanSlide.
   */
  var mInternalCanSlide = true
  lateinit var mContentView: View
  var mSlidingListeners: WeakContainer<ISlideView.SlidingListener>

  /**
   * The preview is added first, so FrameLayout draws it beneath any content added later.
   */
  init {
    mPreviewView = PreviewView(context)
    addView(mPreviewView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    mSlidingListeners = WeakContainer()
  }

  fun getBackgroundView(): View? {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29560)
    if (result.isSupported) {
      return result.result as View?
    }
    // Yields null unless the hosting activity implements ISlideViewProvider.
    return getActivity().let {
      val provider = (it as? ISlideView.ISlideViewProvider)
      provider?.let {
        val previous = it.previousPreviewActivity
        if (previous is ISlideView.ISlideBitmapProvider) {
          // The answer does not keep the view from being extracted.
          previous.useBitmap()
        }
        extractViewFromActivity(it.previousPreviewActivity)
      }
    }
  }

  fun getBackgroundBitmap(): Bitmap? {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29556)
    if (result.isSupported) {
      return result.result as Bitmap?
    }
    // Both the view and the bitmap call useBitmap, so one modifyPreviewView call reaches it twice.
    return getActivity().let {
      val provider = (it as? ISlideView.ISlideViewProvider)
      provider?.previousPreviewActivity?.let {
        if (it is ISlideView.ISlideBitmapProvider) {
          // When useBitmap returns false, no bitmap is returned, even if previousBitmap is set.
          if (!it.useBitmap()) {
            return@let null
          }
          it.previousBitmap
        } else {
          null
        }
      }
    }
  }

  fun modifyPreviewView() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29549).isSupported) {
      return
    }
    mPreviewView.hostView = getBackgroundView()
    mPreviewView.bitmap = getBackgroundBitmap()
    // Without any source there is nothing to paint behind the content, so sliding is turned off.
    mInternalCanSlide = mPreviewView.hostView != null || mPreviewView.bitmap != null
  }

  private fun getActivity(): Activity? {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29554)
    if (result.isSupported) {
      return result.result as Activity?
    }
    val context = context
    // Walks the wrapper chain in a loop; this gives the same result as
    // ActivityTracker.findActivity.
    return context as? Activity ?: if (context is ContextWrapper) {
      var nextContext: Context? = context
      while (nextContext is ContextWrapper) {
        if (nextContext is Activity) {
          return nextContext
        }

        nextContext = nextContext.baseContext
      }
      null
    } else {
      null
    }
  }

  open fun canInternalSlide(): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29563)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return isAboveMarshmallow() && mInternalCanSlide
  }

  override fun canSlide(): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29555)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return canInternalSlide() && mCanSlide
  }

  override fun setCanSlide(canSlide: Boolean) {
    mCanSlide = canSlide
  }

  /**
   * Must run before the preview draws with sliding enabled, because onDraw reads mContentView
   * outside its try block.
   */
  override fun addContentView(view: View) {
    if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 29552).isSupported) {
      return
    }
    mContentView = view
    addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
  }

  override fun getCombinedView(): View {
    return this
  }

  override fun addSlidingListener(slidingListener: ISlideView.SlidingListener) {
    if (PatchProxy.proxy(arrayOf<Any?>(slidingListener), this, changeQuickRedirect, false, 29558).isSupported) {
      return
    }
    mSlidingListeners.add(slidingListener)
  }

  override fun removeSlidingListener(slidingListener: ISlideView.SlidingListener) {
    if (PatchProxy.proxy(arrayOf<Any?>(slidingListener), this, changeQuickRedirect, false, 29562).isSupported) {
      return
    }
    mSlidingListeners.remove(slidingListener)
  }

  override fun setCanSlideRightOut(canSlideRightOut: Boolean) {
    mCanSlideRightOut = canSlideRightOut
  }

  /**
   * Inner class so it can read the outer layout's canSlide, mContentView,
   * adjustContentRectForBackground and getActivity.
   */
  inner class PreviewView(context: Context): View(context) {
    internal var bitmap: Bitmap? = null
    private val maskPaint = Paint().apply {
      color = Color.BLACK
    }
    private val bitmapPaint = Paint()
    private val contentRect = Rect()
    private val clipRect = Rect()

    /**
     * Weak, so the preview does not keep the previous activity's view alive.
     */
    private var hostViewRef = WeakReference<View>(null)
    var hostView: View?
      get() {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29542)
        if (result.isSupported) {
          return result.result as View?
        }
        return hostViewRef.get()
      }
      internal set(view) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 29544).isSupported) {
          return
        }
        // Setting the same view again keeps the existing reference; otherwise the old one is
        // cleared before it is replaced.
        if (hostViewRef.get() === view) {
          return
        }
        hostViewRef.clear()
        hostViewRef = WeakReference<View>(view)
      }
    var preViewScale = 1.0f
    var previewAlpha = 1.0f

    init {
      // Makes sure onDraw is called for this view.
      setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
      if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 29546).isSupported) {
        return
      }
      super.onDraw(canvas)
      if (canSlide()) {
        if (canvas != null) {
          mContentView.getHitRect(contentRect)
          clipRect.set(contentRect)
          adjustContentRectForBackground(clipRect)
          // With the content at top 0 and hit rect left 0, the method returns before drawing
          // anything.
          if (mContentView.top == 0 && contentRect.left == 0) {
            return
          }
          try {
            val bgView = hostViewRef.get()
            if (bgView != null || this.bitmap != null) {
              canvas.save()
              // DIFFERENCE removes clipRect from the clip, so the opaque black paint covers only
              // the area outside the content.
              canvas.clipRect(clipRect, Region.Op.DIFFERENCE)
              maskPaint.alpha = 0xff
              canvas.drawPaint(maskPaint)
              canvas.save()
              // Example: width 1000 and preViewScale 0.9 give x = ceil(1000 × 0.1 / 2) = 50, which
              // clips to 50..950. Scaling about the centre maps 0..1000 onto the same range.
              val x = ceil((width.toDouble() * (1.0 - preViewScale)) / 2.0).toFloat()
              val y = ceil((height.toDouble() * (1.0 - preViewScale)) / 2.0).toFloat()
              canvas.clipRect(x, y, (width - x), (height - y))
              canvas.scale(preViewScale, preViewScale, width / 2.0f, height / 2.0f)
              // When both sources exist, the bitmap is drawn instead of the host view.
              if (this.bitmap != null) {
                canvas.drawBitmap(this.bitmap!!, 0.0f, 0.0f, bitmapPaint)
              } else if (bgView != null) {
                bgView.draw(canvas)
              }
              canvas.restore()
              // A previewAlpha of 1.0 gives mask alpha 0, which leaves the preview undarkened; 0.6
              // gives 255 × 0.4 = 102.
              maskPaint.alpha = (0xFF * (1.0f - previewAlpha)).toInt()
              canvas.drawPaint(maskPaint)
              canvas.restore()
              canvas.save()
              canvas.clipRect(contentRect)
              // The window background is drawn inside the content rect at the content's offset,
              // behind the content.
              canvas.translate(contentRect.left.toFloat(), contentRect.top.toFloat())
              getActivity()?.window?.decorView?.background?.draw(canvas)
              canvas.restore()
            }
          } catch (e: Throwable) {
            // ignore
          }
        }
      } else {
        // When sliding is off, both sources are dropped so the preview holds neither.
        if (hostViewRef.get() != null) {
          hostViewRef.clear()
        }
        bitmap?.let {
          bitmap = null
        }
      }
    }

    /**
     * Only the host view reference is dropped here; the bitmap stays until onDraw runs with
     * sliding off.
     */
    override fun onDetachedFromWindow() {
      if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 29547).isSupported) {
        return
      }
      super.onDetachedFromWindow()
      if (hostViewRef.get() != null) {
        hostViewRef.clear()
      }
    }
  }
}
