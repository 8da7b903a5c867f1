/*
 * Shows a playback-speed picker in a PopupWindow, either dropped below an anchor view or floated
 * above it. The popup fills a SpeedOptionsView with six fixed rates and registers itself as that
 * view's listener. A pick therefore dismisses the window first and is then forwarded to the outer
 * listener. The outer listener's onDismiss comes from the window's own dismiss listener, so it
 * covers both picks and outside taps. The view is measured once at construction, and that size is
 * reused to centre the window on the anchor.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.bytedance.sdk.djx.utils.DimensionUtils

class SpeedMenuPopup(
  val context: Context,
  private val dropDownMode: Boolean,
  val listener: SpeedSelectListener
) : SpeedSelectListener {
  private val speedView: SpeedOptionsView = SpeedOptionsView(context)
  private val popupWindow: PopupWindow
  private val popupWidth: Int
  private val popupHeight: Int

  init {
    speedView.bindOptions(dropDownMode, speedOptions, this)
    popupWindow = PopupWindow(speedView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true)
    popupWindow.isTouchable = true
    popupWindow.isOutsideTouchable = true
    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Overrides the focusable flag passed to the PopupWindow constructor, so only the drop-down
    // variant takes focus.
    popupWindow.isFocusable = dropDownMode
    speedView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
    popupWidth = speedView.measuredWidth
    popupHeight = speedView.measuredHeight
    popupWindow.setOnDismissListener { listener.onDismiss() }
  }

  override fun onSpeedSelected(speedOption: SpeedOption) {
    popupWindow.dismiss()
    listener.onSpeedSelected(speedOption)
  }

  /**
   * Left empty because dismissal is already reported through the window's dismiss listener.
   */
  override fun onDismiss() {
  }

  fun showAt(anchorView: View, currentSpeedOption: SpeedOption) {
    speedView.setCurrentOption(currentSpeedOption)
    runCatching {
      if (dropDownMode) {
        // Example: a 100 px anchor and a 160 px popup give an x offset of -30, which centres the
        // popup under the anchor.
        popupWindow.showAsDropDown(anchorView, (anchorView.width - popupWidth) / 2, DimensionUtils.dp2px(8f) , Gravity.LEFT)
      } else {
        val positions = IntArray(2)
        anchorView.getLocationOnScreen(positions)
        val x = positions[0] - (popupWidth - anchorView.width) / 2f
        val y = positions[1] - popupHeight - DimensionUtils.dp2px(8f)
        popupWindow.showAtLocation(anchorView, 0, x.toInt(), y)
      }
    }
  }

  fun dismissPopup() {
    runCatching {
      if (popupWindow.isShowing) popupWindow.dismiss()
    }
  }

  companion object {
    private val speedOptions =
      listOf(
        SpeedOption(0.75f, "0.75X"),
        SpeedOption(1f, "1.0X"),
        SpeedOption(1.25f, "1.25X"),
        SpeedOption(1.5f, "1.5X"),
        SpeedOption(1.75f, "1.75X"),
        SpeedOption(2f, "2.0X")
      )
  }
}
