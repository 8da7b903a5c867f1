package com.evsaria.superb.video.autoplay

import com.evsaria.superb.video.listener.VideoPlayListener

/** A feed cell the list may auto play as it scrolls into view; it knows when its first frame is out. */
interface AutoPlayItem : VideoPlayListener {
    fun hasFirstFrame(): Boolean = false
}
