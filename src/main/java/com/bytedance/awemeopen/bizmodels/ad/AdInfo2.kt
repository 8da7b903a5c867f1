package com.bytedance.awemeopen.bizmodels.ad

import android.content.Context
import android.view.View

/** A feed ad as the SDK's pages drive it: made, bound to an item, played, and listened to. */
interface AdInfo2 {
    fun createView(context: Context): View
    fun prepare()
    fun bindView(convertView: View, model: FitContainerAdModel)
    fun start()
    fun pause()
    fun stop()
    fun resume()
    fun release()
    fun reset()
    fun isPlaying(): Boolean
    fun isPaused(): Boolean
    fun isAttached(): Boolean
    fun addListener(adEventListener: AdMarker)
    fun removeListener(adEventListener: AdMarker)

    /** Ads are shown unless filtered; the page's gestures stay with the ad view: a tap does nothing more, no long press or double tap. */
    fun isFiltered(): Boolean = false
    fun handleTap() {}
    fun canLongPress(): Boolean = false
    fun canDoubleTap(): Boolean = false
}
