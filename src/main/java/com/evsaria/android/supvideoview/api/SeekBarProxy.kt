package com.evsaria.android.supvideoview.api

import android.view.View

/**
 * A controller layer's seek bar, whatever view it is: the layer moves it through this proxy and
 * hears the user's drags through the SeekListener it sets.
 */
interface SeekBarProxy {
    fun getSeekView(): View?

    fun setSeekListener(seekListener: SeekListener?)

    fun getMaxProgress(): Int

    fun setSecondaryProgress(seekProgress: Int)

    fun setProgress(progress: Int)
}
