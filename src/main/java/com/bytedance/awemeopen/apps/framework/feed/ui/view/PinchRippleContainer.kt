/*
 * Clips a FrameLayout's children to a half-lens shape. onDraw rebuilds one reused Path from the
 * current size and clips the canvas to it, so children drawn afterwards appear inside the curved
 * outline. The direction attribute picks which side bulges.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.awemeopen.apps.framework.R

class PinchRippleContainer @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  companion object {
    const val LEFT = 0
  }

  private val path = Path()
  /**
   * Read once from the direction attribute. 0 (LEFT, also the default) bulges toward the right
   * edge, and any other value mirrors the shape.
   */
  private val direction: Int

  init {
    // ViewGroups skip onDraw by default, and without this the clip would never be applied.
    setWillNotDraw(false)
    val a = context.obtainStyledAttributes(attrs, R.styleable.PinchRippleContainer)
    direction = a.getInt(R.styleable.PinchRippleContainer_direction, LEFT)
    a.recycle()
  }

  override fun onDraw(canvas: Canvas) {
    path.reset()
    if (direction == LEFT) {
      path.apply {
        // With no moveTo the path starts at the origin. For width 200 and height 400 it runs to
        // (112,0), curves out to (200,200) and back to (112,400).
        lineTo(width * 0.56f, 0f)
        quadTo(width.toFloat(), height * 0.21f, width.toFloat(), height * 0.5f)
        quadTo(width.toFloat(), height * 0.78f, width * 0.56f, height.toFloat())
        lineTo(0f, height.toFloat())
        lineTo(0f, 0f)
      }
    } else {
      path.apply {
        moveTo(width * 0.44f, 0f)
        quadTo(0f, height * 0.21f, 0f, height * 0.5f)
        quadTo(0f, height * 0.78f, width * 0.44f, height.toFloat())

        lineTo(width.toFloat(), height.toFloat())
        lineTo(width.toFloat(), 0f)
        lineTo(width * 0.44f, 0f)
      }
    }
    canvas?.clipPath(path)
  }
}
