/*
 * Wraps the pager's height to its tallest page. When the parent does not fix the height, each
 * child is measured with unbounded height. The largest result becomes an exact height that is
 * passed to the pager's own measure.
 */
package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A pager whose height wraps its tallest page when its height is not fixed. */
open class AutoWrapRtlViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RtlViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // UNSPECIFIED lets each page report its full natural height. For example, pages of
                // 300 and 480 px give 480, and no children give 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, child.measuredHeight)
            }
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
