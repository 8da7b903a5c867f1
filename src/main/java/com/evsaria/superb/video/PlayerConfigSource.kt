package com.evsaria.superb.video

import com.evsaria.android.supvideoview.config.PlayerConfig

/**
 * The app's video settings as a player config option: mute by default as VideoConfig says.
 */
class PlayerConfigSource : PlayerConfig.Option {
    override fun applyTo(config: PlayerConfig) {
        config.mute = VideoConfig.getInstance().isDefaultMute
    }
}
