package com.bytedance.awemeopen.export.api.card.listener

/**
 * What a feed card's player tells the host: prepared, info, render size (landscape or not),
 * progress, status, error, started and paused. Every callback is optional.
 */
interface CardStatusListener {
    fun onPlayPrepared(playId: String?) {}

    fun onPlayInfoChanged(playId: String?, info: String?) {}

    fun onRenderSizeChanged(playId: String?, isLandscape: Boolean) {}

    fun onPlayProgress(playId: String?, playTime: Long, bufferTime: Int) {}

    fun onPlayerStatusChanged(playId: String?) {}

    fun onPlayError(playId: String?, errorCode: Int, errorMsg: String?) {}

    fun onPlayStarted() {}

    fun onPlayPaused() {}
}
