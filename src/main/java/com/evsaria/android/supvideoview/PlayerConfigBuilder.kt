package com.evsaria.android.supvideoview

/**
 * The player config builder as some views name it: PlayerConfigBuilder.Builder().
 */
object PlayerConfigBuilder {
    open class Builder : com.evsaria.android.supvideoview.config.PlayerConfigBuilder()
}
