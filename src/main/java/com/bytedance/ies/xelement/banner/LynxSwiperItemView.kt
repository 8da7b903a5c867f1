/*
 * A Lynx view for a swiper item that lets its content draw past its parent's bounds. A listener
 * added in createView turns off the parent's child clipping on every attach. setOverflow adds a
 * second listener that reapplies clip bounds from boundRectForOverflow on attach, and also applies
 * them at once.
 */
package com.bytedance.ies.xelement.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.view.AndroidView
import com.lynx.tasm.behavior.ui.view.UIView
import java.lang.ref.WeakReference

class LynxSwiperItemView(context: LynxContext) : UIView(context) {

  companion object {}

  override fun createView(context: Context?): AndroidView {
    val view = super.createView(context)
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) {
        // Let the item draw outside its parent's bounds
        (v.parent as? ViewGroup)?.clipChildren = false
      }

      override fun onViewDetachedFromWindow(v: View) {
      }
    })
    return view
  }

  /**
   * Kept so setOverflow can remove the previous listener before adding a new one; otherwise each
   * call would stack another listener.
   */
  private var attachStateListener: AttachStateListener? = null

  override fun setOverflow(overflow: Int) {
    super.setOverflow(overflow)
    attachStateListener?.let { mView.removeOnAttachStateChangeListener(it) }
    attachStateListener = AttachStateListener(this).also { mView.addOnAttachStateChangeListener(it) }
    updateClipBounds()
  }

  private class AttachStateListener(view: LynxSwiperItemView) : View.OnAttachStateChangeListener {
    private val uiRef = WeakReference(view)

    override fun onViewAttachedToWindow(v: View) {
      uiRef.get()?.updateClipBounds()
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
  }

  fun updateClipBounds() {
    // Before the view is attached it has no parent and nothing happens; the attach listener calls
    // this again later.
    if (mView.parent is ViewGroup) {
      val parentView = mView.parent as ViewGroup
      if (overflow != 0) {
        parentView.clipChildren = false
      }
      ViewCompat.setClipBounds(mView, boundRectForOverflow)
    }
  }
}
