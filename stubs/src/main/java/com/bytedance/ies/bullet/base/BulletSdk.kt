// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the entry: init binds a config's services and
// settings under its bid in the ServiceCenter.
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.IPageConfig
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig
import com.bytedance.ies.bullet.service.sdk.GlobalSchemaConfig
import java.util.concurrent.ConcurrentHashMap

object BulletSdk {
    private val configs = ConcurrentHashMap<String, BulletInitConfig>()

    @JvmStatic
    fun init(config: BulletInitConfig) {
        val bid = config.bid
        val center = ServiceCenter.instance()
        config.services.forEach { (clazz, impl) -> center.bind(bid, clazz, impl) }
        config.pageConfig?.let { center.bind(bid, IPageConfig::class.java, it) }
        config.lynxConfig?.let { center.bind(bid, ILynxConfig::class.java, it) }
        config.schemaConfig?.let { center.bind(bid, GlobalSchemaConfig::class.java, it) }
        ResourceLoader.registerConfig(bid, config.resourceLoaderConfig)
        configs[bid] = config
    }

    @JvmStatic
    fun isInitialized(bid: String): Boolean = configs.containsKey(bid)

    @JvmStatic
    fun getConfig(bid: String): BulletInitConfig? = configs[bid]
}
