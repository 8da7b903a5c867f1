package com.evsaria.superb.i_feedui.api

/** A page that tells whether the bar behind the status bar is dark (so the status bar text goes light). */
interface IStatusBarStyleOwner {
    fun isDarkTabBackground(): Boolean
}
