// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the resource loader's settings: Gecko host, app identity and the Gecko configs by access key.
package com.bytedance.ies.bullet.service.base.resourceloader.config

open class ResourceLoaderConfig @JvmOverloads constructor(
    var host: String?,
    var region: String = "",
    var hostPrefix: List<String> = emptyList(),
    var appId: String = "",
    var appVersion: String = "",
    var did: String = "",
    var geckoConfig: GeckoConfig,
    var loaderDepender: Any? = null
) {
    val geckoConfigs: MutableMap<String, GeckoConfig> = linkedMapOf(geckoConfig.accessKey to geckoConfig)
    var isCacheEnabled: Boolean = false
        private set
    var isSyncEnabled: Boolean = false
        private set
    var geckoNetworkImpl: Any? = null
        private set
    var geckoXNetworkImpl: Any? = null
        private set

    fun setCacheEnabled(enabled: Boolean) {
        isCacheEnabled = enabled
    }

    fun setSyncEnabled(enabled: Boolean) {
        isSyncEnabled = enabled
    }

    fun setGeckoNetworkImpl(impl: Any?) {
        geckoNetworkImpl = impl
    }

    fun setGeckoXNetworkImpl(impl: Any?) {
        geckoXNetworkImpl = impl
    }

    fun getGeckoConfig(accessKey: String): GeckoConfig = geckoConfigs[accessKey] ?: geckoConfig
}
