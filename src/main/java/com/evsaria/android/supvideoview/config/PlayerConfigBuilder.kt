package com.evsaria.android.supvideoview.config

/**
 * Builds a PlayerConfig: options first (in the order added), then what was set here.
 */
open class PlayerConfigBuilder {
    private val options = ArrayList<PlayerConfig.Option>()
    private var portrait: Boolean? = null
    private var textureReuse: Boolean? = null
    private var showBottomProgressBar: Boolean? = null

    /** Whether the view starts playing by itself once bound (a holder may turn it off). */
    var isAutoPlay: Boolean = true

    fun addOption(option: PlayerConfig.Option): PlayerConfigBuilder {
        options.add(option)
        return this
    }

    fun addConfigOption(option: PlayerConfig.Option): PlayerConfigBuilder = addOption(option)

    fun setConfigSource(option: PlayerConfig.Option): PlayerConfigBuilder = addOption(option)

    fun setPortrait(): PlayerConfigBuilder {
        portrait = true
        return this
    }

    fun enableTextureReuse(): PlayerConfigBuilder {
        textureReuse = true
        return this
    }

    fun hideBottomProgressBar(): PlayerConfigBuilder {
        showBottomProgressBar = false
        return this
    }

    /** Drops what was set here and the options, back to a plain config. */
    fun applyDefaults(): PlayerConfigBuilder {
        options.clear()
        portrait = null
        textureReuse = null
        showBottomProgressBar = null
        return this
    }

    fun build(): PlayerConfig {
        val config = PlayerConfig()
        options.forEach {
            it.applyTo(config)
            config.options.add(it)
        }
        portrait?.let { config.isPortrait = it }
        textureReuse?.let { config.textureReuse = it }
        showBottomProgressBar?.let { config.showBottomProgressBar = it }
        config.autoPlay = isAutoPlay
        return config
    }
}
