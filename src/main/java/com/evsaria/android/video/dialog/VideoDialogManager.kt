package com.evsaria.android.video.dialog

/** The listeners of dialogs shown over a playing video (pages add theirs and remove them when their view goes). */
object VideoDialogManager {
    private val listeners = LinkedHashSet<VideoDialogListener>()

    fun addListener(listener: VideoDialogListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: VideoDialogListener) {
        listeners.remove(listener)
    }
}
