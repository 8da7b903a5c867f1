package com.evsaria.android.supvideoview.listener

/** Buffering of the playing video: start, end and the buffered percentage. */
interface BufferListener {
    fun onBufferStart() {}

    fun onBufferEnd() {}

    fun onBufferUpdate(percent: Int) {}
}
