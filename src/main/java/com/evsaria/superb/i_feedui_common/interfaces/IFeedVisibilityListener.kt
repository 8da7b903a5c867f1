package com.evsaria.superb.i_feedui_common.interfaces

/** The page (not a cell) of a feed list showing or hiding. */
interface IFeedVisibilityListener {
    interface Callback {
        fun onVisibilityChanged(visible: Boolean)
    }
}
