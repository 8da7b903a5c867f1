/*
 * Draws a row of text segments over a rounded background, with a white rounded highlight behind
 * the selected one, and changes the selection on a tap. setItems fills the list, sets the index
 * and installs the listener. dispatchTouchEvent maps an ACTION_UP position to an index, the
 * selectedIndex setter notifies the listener only on a change, and onDraw repaints. Touch and
 * drawing share the same column math: the width minus horizontalPadding on each side, split evenly
 * among the items.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.export.api.util.ColorResolver
import kotlin.math.roundToInt

/**
 * 分段控件，接收到点击事件时更新选择项并回调选择项变更事件
 */
class SegmentControl @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  private val backgroundColor = ColorResolver.resolve("")

  private val selectionColor =
    Color.WHITE

  private val textColor =
    ContextCompat.getColor(context, R.color.TextReverse3)

  private val selectedTextColor =
    ContextCompat.getColor(context, R.color.TextPrimary_Light)

  private val cornerRadius =
    TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      4f,
      Resources.getSystem().displayMetrics
    )

  private val textSize =
    TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      12f,
      Resources.getSystem().displayMetrics
    )

  private val horizontalPadding =
    TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      2f,
      Resources.getSystem().displayMetrics
    )

  /**
   * Rounded to whole pixels because it is also the view's top and bottom padding. The background
   * is inset by it, which leaves a transparent strip above and below.
   */
  private val verticalPadding = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    12f,
    Resources.getSystem().displayMetrics
  ).roundToInt()

  private val rect = RectF()
  private val backgroundPaint by lazy {
    Paint().apply {
      this.isAntiAlias = true
      this.color = backgroundColor
      this.style = Paint.Style.FILL
    }
  }
  private val selectionPaint by lazy {
    Paint().apply {
      this.isAntiAlias = true
      this.color = selectionColor
      this.style = Paint.Style.FILL
    }
  }

  private val textPaint by lazy {
    Paint().apply {
      this.isAntiAlias = true
      this.color = textColor
      this.textAlign = Paint.Align.CENTER
      this.textSize = this@SegmentControl.textSize
      this.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
  }

  private val selectedTextPaint by lazy {
    Paint().apply {
      this.isAntiAlias = true
      this.color = selectedTextColor
      this.textAlign = Paint.Align.CENTER
      this.textSize = this@SegmentControl.textSize
      this.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
  }

  private val items = mutableListOf<String>()

  /**
   * Setting a different value calls the listener, while assigning the current value does nothing.
   */
  private var selectedIndex = 0
    set(value) {
      if (field != value) {
        field = value
        onSelectedListener?.invoke(field)
      }
    }

  private var onSelectedListener: ((selectedIndex: Int) -> Unit)? = null

  init {
    setPadding(0, verticalPadding, 0, verticalPadding)
  }

  fun setItems(items: List<String>, selectedIndex: Int, onSelectedListener: ((selectedIndex: Int) -> Unit)?) {
    require(items.isNotEmpty())
    this.items.clear()
    this.items.addAll(items)
    // This is assigned before the new listener is stored, so a change here reaches the previous
    // listener, if any, and not the one passed in. The index is not range checked, and onDraw
    // skips the highlight when it falls outside items.
    this.selectedIndex = selectedIndex
    this.onSelectedListener = onSelectedListener
    invalidate()
  }

  /**
   * Runs the block on both text paints, so settings such as size or typeface stay alike for
   * selected and unselected text.
   */
  fun configurePaints(block: Paint.() -> Unit) {
    textPaint.apply(block)
    selectedTextPaint.apply(block)
  }

  override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
    event ?: return false
    // Claiming ACTION_DOWN is what makes the view receive the later ACTION_UP of the same gesture.
    if (event.action == MotionEvent.ACTION_DOWN) {
      return true
    }
    if (event.action == MotionEvent.ACTION_UP
      && (event.x in 0f..measuredWidth.toFloat())
      && (event.y in 0f..measuredHeight.toFloat())) {
      val itemWidth = (width - horizontalPadding * 2) / items.size
      // Take horizontalPadding 4px, width 308 and three items, so itemWidth is 100. A tap at x=154
      // gives 1.5 and selects index 1. A tap at x=2 truncates toward zero to 0, while x=306 gives
      // 3 and is dropped by the range check.
      val index = ((event.x - horizontalPadding) / itemWidth).toInt()
      if (index in 0 until items.size) {
        selectedIndex = index
        invalidate()
      }
      return true
    }
    return false
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    canvas ?: return

    drawRoundedRect(canvas,
      0f,
      0f + verticalPadding,
      width.toFloat(),
      height.toFloat() - verticalPadding,
      cornerRadius,
      cornerRadius,
      backgroundPaint)

    if (selectedIndex >= 0 && items.size > selectedIndex) {
      val itemWidth = (width - horizontalPadding * 2) / items.size
      val left = selectedIndex * itemWidth + horizontalPadding
      // The highlight sits horizontalPadding inside the background on every side, so a strip of
      // background shows around it.
      val top = 0f + horizontalPadding + verticalPadding
      val bottom = height.toFloat() - horizontalPadding - verticalPadding
      drawRoundedRect(canvas, left, top, left + itemWidth, bottom, cornerRadius, cornerRadius, selectionPaint)
    }

    val fontMetrics = textPaint.fontMetrics
    val fontHeight = fontMetrics.run { bottom - top }
    // height / 2 is integer division. Adding half the font height minus the bottom descent centres
    // the text box vertically. Both paints are positioned with textPaint's metrics.
    val baselineY = height / 2 + (fontHeight / 2f - fontMetrics.bottom)

    items.forEachIndexed { i, text ->
      val itemWidth = (width - horizontalPadding * 2f) / items.size
      val x = i * itemWidth + horizontalPadding + itemWidth / 2f
      canvas.drawText(text, x, baselineY, if (i == selectedIndex) selectedTextPaint else textPaint)
    }
  }

  /**
   * Writes into the single shared rect field, so each call overwrites the previous bounds before
   * drawing.
   */
  private fun drawRoundedRect(
    canvas: Canvas,
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    rx: Float,
    ry: Float,
    paint: Paint) {
    rect.left = left
    rect.top = top
    rect.right = right
    rect.bottom = bottom
    canvas.drawRoundRect(rect, rx, ry, paint)
  }
}
