package com.evsaria.android.module.i_lynx

import android.view.View

interface LynxShortPlayView {
    fun setProgress(progress: Int)
    fun onPlayProgress(span: Long, position: Long, pct: Double)
    fun play()
    fun bindView(view: Any, listener: ILynxAdShortPlayView)
    /**
     * May be null, like the player and cover views below.
     */
    fun getView(): View?
    fun getPlayerView(): View?
    fun getCoverView(): View?

    /** Called when the ad view that holds the template goes; a template with nothing to free keeps this. */
    fun release() {}
}
