package com.bytedance.awemeopen.servicesapi.livepreview

import android.view.View
import org.json.JSONObject

/** The host's live-room preview widget shown as a feed item: bound to the item's raw live data, then driven by the page. */
interface LivePreview {
    fun bindData(rawData: String?, id: String?, imprInfo: JSONObject?)
    fun show()
    fun hide()
    fun activate()
    fun deactivate()
    fun resume()
    fun pause()
    /** Stops the preview's stream (a long press on the item). */
    fun stop()
    fun isPlaying(): Boolean
    fun enterRoom()
    fun release()
    fun destroy()
    /** The widget's view, added to the live feed item. */
    fun view(): View
}
