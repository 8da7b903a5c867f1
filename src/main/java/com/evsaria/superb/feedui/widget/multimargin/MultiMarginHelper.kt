package com.evsaria.superb.feedui.widget.multimargin

import android.view.View
import android.view.ViewGroup

/** Applies a MultiMarginBuilder to a view: its top margin after the nearest shown sibling above it. */
class MultiMarginHelper private constructor() {

    class Margin(private val view: View) {
        fun applyMargin(builder: MultiMarginBuilder) {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            val parent = view.parent as? ViewGroup
            var previousId = 0
            if (parent != null) {
                var index = parent.indexOfChild(view) - 1
                while (index >= 0) {
                    val sibling = parent.getChildAt(index)
                    if (sibling.visibility == View.VISIBLE) {
                        previousId = sibling.id
                        break
                    }
                    index--
                }
            }
            val margin = builder.marginAfter(previousId)
            if (params.topMargin != margin) {
                params.topMargin = margin
                view.layoutParams = params
            }
        }
    }

    /** The margin handle of a view in a layout that takes margins; null otherwise. */
    fun find(view: View?): Margin? {
        if (view == null || view.layoutParams !is ViewGroup.MarginLayoutParams) return null
        return Margin(view)
    }

    companion object {
        @JvmStatic
        val instance = MultiMarginHelper()
    }
}
