package com.evsaria.android.supvideoview.api

/** The user's drags on a SeekBarProxy. */
interface SeekListener {
    fun onStartTrackingTouch(seekBar: SeekBarProxy)

    fun onStopTrackingTouch(seekBar: SeekBarProxy)

    fun onProgressChanged(seekBar: SeekBarProxy, progress: Int, fromUser: Boolean)
}
