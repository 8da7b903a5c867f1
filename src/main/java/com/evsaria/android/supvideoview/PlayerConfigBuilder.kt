package com.evsaria.android.supvideoview

import com.evsaria.android.i_supplayer.DataSourceFetcher
import com.evsaria.android.i_supplayer.PlayOption
import com.ss.ttvideoengine.VideoEngineListener
import java.util.concurrent.ThreadPoolExecutor

/**
 * The player config builder as some views name it: PlayerConfigBuilder.Builder(). The object
 * itself holds the app-wide player setup that the video module's init sets once (player type,
 * data source, engine listener, play option, saved-progress thresholds, release and surface
 * options, thread pool); every config built reads it.
 */
object PlayerConfigBuilder {
    open class Builder : com.evsaria.android.supvideoview.config.PlayerConfigBuilder()

    var playerType: Int = 0
    var dataSourceFetcher: DataSourceFetcher? = null
    var engineListener: VideoEngineListener? = null
    var logEnabled: Boolean = false
    var playOption: PlayOption? = null
    /** Seconds before the end within which a saved position starts over (setting bds_video_duration_reset). */
    var durationReset: Int = 5
    /** Videos at least this many seconds long keep their position (setting bds_video_duration_total). */
    var durationTotal: Int = 15
    var asyncRelease: Boolean = false
    var reuseSurfaceTexture: Boolean = true
    var forceReleaseSurface: Boolean = false
    var asyncPlay: Boolean = true
    var threadPoolExecutor: ThreadPoolExecutor? = null

    fun setDurationConfig(durationReset: Int, durationTotal: Int) {
        this.durationReset = durationReset
        this.durationTotal = durationTotal
    }

    /** Whether a view given the video it already shows plays on instead of starting over. */
    fun defaultContinuePlaySameVideo(): Boolean = true
}
