/*
 * Shows a guide overlay with two curved ripple panels for the long-press speed gesture. show first
 * asks LongPressPolicy whether the item allows long press, and returns without changes if it does
 * not. Otherwise it stores the item, makes the view opaque and visible, and sizes both ripples.
 * hide only clears the shown flag and leaves visibility and alpha as they are.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.helper.LongPressPolicy
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/**
 * 长按快捷调速箭头从消失变现出时的视图
 */
class SpeedGuideView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val contentView: View

  private val leftRipple by lazy {
    contentView.findViewById<PinchRippleContainer>(R.id.left_ripple)
  }

  private val rightRipple by lazy {
    contentView.findViewById<PinchRippleContainer>(R.id.right_ripple)
  }

  private var itemId: String? = null
  private var feedItem: Aweme? = null

  private var shown = false

  init {
    // With a non-null root the layout is attached as a child and inflate returns this view itself,
    // so the lookups below search this view's own children.
    contentView = LayoutInflater.from(context).inflate(getLayoutId(), this)
  }

  private fun getLayoutId(): Int {
    return R.layout.familiar_speed_long_press_fast_speed_guide
  }

  fun show(itemId: String, feedItem: Aweme) {
    if (!LongPressPolicy.canLongPressWithTag(feedItem, itemId)) return
    this.itemId = itemId
    this.feedItem = feedItem

    // 更新布局
    updateLayout()

    shown = true
  }

  fun hide() {
    shown = false
  }

  /**
   * 更新布局
   */
  private fun updateLayout() {
    alpha = 1f
    visibility = View.VISIBLE
    // Each ripple gets 19% of the screen width, so a 1080px screen gives 205. invalidate makes the
    // ripples rebuild their clip paths.
    val width = (ScreenUtils2.getScreenWidth(context) * 0.19f).toInt()
    leftRipple.layoutParams.width = width
    rightRipple.layoutParams.width = width
    leftRipple.invalidate()
    rightRipple.invalidate()
  }

  /**
   * Returning true keeps every touch from reaching the children and sends it to this view's own
   * onTouchEvent.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    return true
  }
}
