package com.evsaria.android.i_danmaku

/** The events a danmaku presenter reports. */
interface DanmakuReporter {
    /** The danmaku switch was turned on or off, in scene (e.g. "feed"), with the page it was on. */
    fun reportSwitch(enable: Boolean, scene: String, page: String)
}
