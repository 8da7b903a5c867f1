/*
 * Events a Player reports, each keyed by the vid it concerns. Every method has an empty default
 * body, so an implementer overrides only the events it handles.
 */
package com.bytedance.awemeopen.infra.base.player

interface PlayerListener {
    fun onPlayPrepared(vid: String?) {

    }

    fun onPlayStarted(vid: String?) {

    }

    fun onPlayPaused(vid: String?) {

    }

    /**
     * Position comes as a Long while duration comes as an Int.
     */
    fun onPlayProgress(vid: String?, currentPosition: Long, duration: Int) {

    }

    fun onPlayCompleted(vid: String?) {

    }

    fun onPlayError(vid: String?, errorCode: Int, errorMsg: String?) {

    }

    fun onPlayInfoChanged(vid: String?, info: String?) {

    }

    fun onPlayerStatusChanged(vid: String?, playerStatusInfo: PlayerStatusInfo) {

    }

    fun onRenderSizeChanged(vid: String?, isVideo: Boolean, width: Int, height: Int) {

    }
}
