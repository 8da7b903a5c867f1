package com.bytedance.awemeopen.ad.serviceapi

import android.content.Context
import android.view.View

/** A feed ad view the host's ad SDK makes: the SDK binds it to an item and drives its playback. */
interface AoAdView {
    fun createView(context: Context): View
    fun prepare()
    fun bindView(convertView: View, model: AoAdModel)
    fun start()
    fun pause()
    fun stop()
    fun resume()
    fun release()
    fun isPlaying(): Boolean
    fun isPaused(): Boolean
    fun addListener(listener: AoAdEventListener)
    fun removeListener(listener: AoAdEventListener)
}
