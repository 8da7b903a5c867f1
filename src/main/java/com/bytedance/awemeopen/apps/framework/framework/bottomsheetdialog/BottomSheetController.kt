/*
 * Hosts a caller's view inside an inflated coordinator layout whose bottom sheet uses a hideable
 * sheet behavior, and slides the sheet in and out with 300 ms translation animations. attach
 * builds the layout once and reuses it after that. It swaps in the new content, wires the outside
 * tap to the exit animation and posts the enter animation. show plays the entry again unless the
 * sheet is already marked shown. An exit ends by dismissing the host dialog and notifying the
 * visibility listener, which also happens when the sheet is dragged to hidden. When the remote
 * shrink setting is on, sheet drags and both animations report the visible sheet height to the
 * slide callback.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.common.core.gesture.GestureCallback
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.google.android.material.internal.AosBottomSheetBehavior

class BottomSheetController {

  private var container: FrameLayout? = null
  private var bottomSheetLayout: FrameLayout? = null
  private var coordinator: CoordinatorLayout? = null
  private var behavior: AosBottomSheetBehavior<FrameLayout>? = null
  private var host: BottomSheetDialogProvider? = null
  private var stateListener: BottomSheetVisibilityListener? = null
  /**
   * Makes sure the sheet callback is registered only once, even though attach may run many times
   * on the same reused behavior.
   */
  private var sheetCallbackAdded = false

  /**
   * Container height, used to turn the sheet's y into visible pixels. It is read again on slide
   * while it is zero or less, because at attach time the container may not be laid out yet.
   */
  private var dialogHeight = 0.0f
  /**
   * Measured sheet height from the latest enter animation, passed to onMove as the total height.
   */
  private var contentHeight = 0.0f

  /**
   * -1: 无, 不能确定是否dismiss
   * 1: 正在显示
   * 3: 正常dismiss
   */
  private var dismissState = -1

  @SuppressLint("ClickableViewAccessibility")
  fun attach(
    bottomSheetDialog: BottomSheetDialogProvider,
    view: View,
    params: ViewGroup.LayoutParams?,
    slideCallback: GestureCallback? = null
  ): View? {
    this.host = bottomSheetDialog
    // createLayout inflates only on the first call, so later attaches reuse the same container,
    // behavior and registered callback.
    createLayout(bottomSheetDialog)
    val touchOutside = container?.findViewById<View>(R.id.coordinator)
    // Clearing the sheet before adding keeps exactly one content view in it across repeated
    // attaches.
    bottomSheetLayout?.removeAllViews()
    if (params == null) {
      bottomSheetLayout?.addView(view)
    } else {
      bottomSheetLayout?.addView(view, params)
    }
    touchOutside?.let {
      it.findViewById<View>(R.id.touch_outside)?.setOnClickListener {
        startExit(bottomSheetDialog)
      }
    }
    // Consuming every touch on the sheet keeps touches that no child handles from falling through
    // to the views beneath it.
    bottomSheetLayout?.setOnTouchListener(ConsumeTouchListener)
    // 当bottom sheet滑动到消失时
    if (!sheetCallbackAdded) {
    sheetCallbackAdded = true
    behavior?.addBottomSheetCallback(object : AosBottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Dragging the sheet down to hidden dismisses at once and skips the exit animation.
        if (newState == AosBottomSheetBehavior.STATE_HIDDEN) {
          host?.let { dismissDialog(it) }
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (isCommentShrinkEnabled()) {
          if (dialogHeight <= 0) {
            dialogHeight = container?.measuredHeight?.toFloat() ?: 0F
          }
          // Example: a container 2000 px tall with the sheet top at y 1200 gives onMove(800,
          // contentHeight).
          this@BottomSheetController.slideCallback?.onMove(dialogHeight - bottomSheet.y, contentHeight)
        }
      }
    })
    }

    // The sheet callback reads this field when it fires, so the callback from the latest attach is
    // the one used.
    this.slideCallback = slideCallback

    // Posting waits for layout, so measuredHeight is known when the enter animation starts from
    // it.
    bottomSheetLayout?.post {
      runEnterAnimation(bottomSheetLayout!!)
      ViewVisibilityUtils.show(
          bottomSheetLayout ?: return@post
      )
    }
    dialogHeight = container?.height?.toFloat() ?: 0F
    return container
  }

  private fun createLayout(bottomSheetDialog: BottomSheetDialogProvider): FrameLayout? {
    if (container == null) {
      container = View.inflate(
          bottomSheetDialog.getActivity(),
          R.layout.aos_design_bottom_sheet,
          null
      ) as FrameLayout
      coordinator = container!!.findViewById<View>(R.id.coordinator) as CoordinatorLayout
      // 找到BottomSheet的布局
      bottomSheetLayout = container!!.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
      val layoutParams = bottomSheetLayout!!.layoutParams as CoordinatorLayout.LayoutParams
      // The value is used as a pixel height; zero or less keeps the layout's own height.
      val height = bottomSheetDialog.getBottomSheetTheme()
      if (height > 0) {
        layoutParams.height = height
      }
      // 获取 Behavior
      behavior = AosBottomSheetBehavior.from(bottomSheetLayout!!)
      // 默认可隐藏
      behavior?.isHideable = true

      // 默认展开
      behavior?.setState(AosBottomSheetBehavior.STATE_EXPANDED)
      bottomSheetLayout?.let {
        // The sheet stays hidden until the posted enter animation shows it, so it does not flash
        // in its final position.
        ViewVisibilityUtils.hide(
            it
        )
      }
    }

    return container
  }

  fun show() {
    // Only show sets state 1, so repeated show calls do nothing until a dismiss sets state 3.
    if (dismissState == 1) {
      return
    }
    bottomSheetLayout?.post {
      behavior?.setState(AosBottomSheetBehavior.STATE_EXPANDED)
      runEnterAnimation(bottomSheetLayout!!)
      bottomSheetLayout?.let {
        ViewVisibilityUtils.show(
            it
        )
      }
      dismissState = 1
    }
  }

  private fun startExit(bottomSheetDialog: BottomSheetDialogProvider) {
    bottomSheetLayout?.post {
      runExitAnimation(bottomSheetDialog.getActivity(), bottomSheetLayout!!, bottomSheetDialog)
    }
  }

  fun exitCurrent() {
    bottomSheetLayout?.post {
      host?.let {
        runExitAnimation(it.getActivity(), bottomSheetLayout!!, it)
      }
    }
  }

  private object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
      return true
    }
  }

  fun setStateListener(listener: BottomSheetVisibilityListener?) {
    stateListener = listener
  }

  private fun dismissDialog(bottomSheetDialog: BottomSheetDialogProvider) {
    dismissState = 3
    bottomSheetDialog.getDialog()?.dismiss()
    stateListener?.onHide()
  }

  /**
   * Stays set while an exit animation runs, so outside taps and exitCurrent calls made meanwhile
   * start no second exit.
   */
  private var isHiding = false
  private fun runEnterAnimation(view: View) {
    // The sheet starts one full sheet height below its place and slides up to zero. For example, a
    // 600 px sheet at translation 240 reports onMove(360, 600).
    val translationY = view.measuredHeight.toFloat()
    contentHeight = translationY
    ObjectAnimator.ofFloat(
        view,
        "translationY", translationY, 0f
    )
        .apply {
          duration = 300
          if (isCommentShrinkEnabled()) {
            addUpdateListener {
              slideCallback?.onMove(contentHeight - ((it?.animatedValue as? Float) ?: 0F), contentHeight)
            }
          }
        }
        .start()
    stateListener?.onShow()
  }

  private var slideCallback: GestureCallback? = null

  /**
   * Read once per controller on first use; it defaults to false when the config or the key is
   * absent.
   */
  private val enableCommentShrink: Boolean by lazy {
    (SettingsManager.getSettings2("ao_shrink_video_config"))?.optBoolean("comment_shrink", false)
        ?: false
  }

  private fun isCommentShrinkEnabled(): Boolean {
    return enableCommentShrink
  }

  private fun runExitAnimation(
    activity: Activity?,
    view: View,
    bottomSheetDialog: BottomSheetDialogProvider
  ) {
    // Without an activity no animation runs and the dialog stays open.
    if (activity == null) {
      return
    }
    if (isHiding) {
      return
    }
    isHiding = true
    val translationY = view.measuredHeight.toFloat()
    ObjectAnimator.ofFloat(
        view,
        "translationY", 0f, translationY
    )
        .apply {
          duration = 300
          addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // The dismiss is skipped when the activity is finishing or destroyed.
            override fun onAnimationEnd(animation: Animator) {
              isHiding = false
              removeListener(this)
              if (!activity.isFinishing && !activity.isDestroyed) {
                dismissDialog(bottomSheetDialog)
              }
            }

            // A cancelled exit clears the flag without dismissing, so the sheet can be exited
            // again.
            override fun onAnimationCancel(animation: Animator) {
              isHiding = false
              removeListener(this)
            }

            override fun onAnimationStart(animation: Animator) {
            }
          })

          if (isCommentShrinkEnabled()) {
            addUpdateListener {
              // Reports the shrinking visible height; for example, translation 450 on a 600 px
              // sheet gives onMove(150, 600). The total comes from contentHeight of the last
              // entry, not from this view's measure.
              slideCallback?.onMove(contentHeight - ((it?.animatedValue as? Float) ?: 0F), contentHeight)
              Log.e("onAnimationUpdate", it?.animatedValue.toString())
            }
          }
        }.start()
  }

  companion object {
  }
}
