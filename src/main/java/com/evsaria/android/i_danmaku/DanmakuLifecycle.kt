package com.evsaria.android.i_danmaku

import com.evsaria.android.i_danmaku.model.DanmakuDisplayScene

/**
 * The lifecycle side of a danmaku presenter (DanmakuPresenter extends it), driven by the video's
 * danmaku layer: the scene prepared at a position (ms), then play, pause, resume, stop, replay,
 * seek and progress as the video does, and whether danmaku are on screen.
 */
interface DanmakuLifecycle {
    fun prepareScene(scene: DanmakuDisplayScene, position: Long)

    fun play()

    fun pause()

    fun resume()

    fun stop()

    fun replay()

    /** Takes every danmaku off the screen. */
    fun clear()

    fun seek(position: Long)

    fun updateProgress(position: Long, duration: Long)

    fun setVisible(visible: Boolean)

    fun setFullScreenMode(fullScreen: Boolean)
}
