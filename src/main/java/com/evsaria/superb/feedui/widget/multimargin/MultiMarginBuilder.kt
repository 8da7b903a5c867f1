package com.evsaria.superb.feedui.widget.multimargin

/**
 * The top margin a part of a cell takes, chosen by the part shown just above it: the margin added
 * for that part's id, else the base margin.
 */
class MultiMarginBuilder private constructor(val targetId: Int, val baseMargin: Int, private val margins: Map<Int, Int>) {

    /** The margin under the part with id previousId (0 or an unknown id: the base margin). */
    fun marginAfter(previousId: Int): Int = margins[previousId] ?: baseMargin

    class Builder(private val targetId: Int) {
        private var baseMargin = 0
        private val margins = LinkedHashMap<Int, Int>()

        fun setBaseMargin(margin: Int): Builder {
            baseMargin = margin
            return this
        }

        fun addMargin(previousId: Int, margin: Int): Builder {
            margins[previousId] = margin
            return this
        }

        fun build(): MultiMarginBuilder = MultiMarginBuilder(targetId, baseMargin, LinkedHashMap(margins))
    }
}
