/*
 * Namespace holding a listener for scroll position, scroll range, toolbar offset and the ranges to
 * send or hide.
 */
package com.evsaria.superb.i_feedui.listener

interface ScrollListeners {
    interface ScrollPositionListener {
        fun onPositionChanged(position: Int)

        fun onScrollRangeChanged(scrollRange: Int, toolbarOffset: Int, toBeSentRange: Int, toBeHiddenRange: Int)
    }
}
