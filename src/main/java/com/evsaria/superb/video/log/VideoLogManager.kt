package com.evsaria.superb.video.log

/**
 * The video module's log: lines go to the config the app sets (VideoPlayerInitializer), and only
 * while that config has logging on; without a config nothing is written.
 */
object VideoLogManager {
    /** What the app decides about video logs: whether to write them, and where. */
    interface LogConfig {
        fun isLogEnabled(): Boolean
        fun log(tag: String, message: String, error: Throwable?)
    }

    private var logConfig: LogConfig? = null

    fun setLogConfig(config: LogConfig?) {
        logConfig = config
    }

    @JvmStatic
    @JvmOverloads
    fun log(tag: String, message: String, error: Throwable? = null) {
        val config = logConfig ?: return
        if (config.isLogEnabled()) config.log(tag, message, error)
    }
}
