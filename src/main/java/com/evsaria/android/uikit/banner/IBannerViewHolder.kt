package com.evsaria.android.uikit.banner

import android.view.View

/** One page of a banner carousel: its view, animated only while it is the page shown. */
interface IBannerViewHolder {
    val view: View

    fun setAnimating(animating: Boolean)
}
