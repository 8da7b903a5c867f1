/*
 * Lays out children as a LinearLayout. When clipOffset is 0 or more, it clips its own drawing to a
 * rectangle that ends clipOffset pixels above the bottom edge. At the default of -1, nothing is
 * clipped.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bytedance.awemeopen.apps.framework.R
import kotlin.jvm.JvmOverloads

class ClipLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 裁减的 底部偏移值
     *
     */
    private var clipOffset = -1

    private val clipPath: Path = Path()

    init {
        // A ViewGroup without a background skips onDraw, so a background is set here to let the
        // clipping in onDraw run. A background already given, for example from XML, is kept.
        if (background == null) {
            setBackgroundResource(R.drawable.legacy_transparent)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (clipOffset > -1) {
            clipPath.reset()
            // Example: a 300x200 measured size with clipOffset 40 gives a clip rectangle from
            // (0,0) to (300,160).
            clipPath.addRect(
                0f,
                0f,
                measuredWidth.toFloat(),
                (measuredHeight - clipOffset).toFloat(),
                Path.Direction.CW
            )
            canvas.clipPath(clipPath)
        }
        super.onDraw(canvas)
    }

}
