// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): binds a kit builder's settings and services under
// its bid (obfuscated name; a_2 beside the package a).
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.IPageConfig
import com.bytedance.ies.bullet.service.base.MonitorConfig
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.router.b
import com.bytedance.ies.bullet.service.sdk.GlobalSchemaConfig

object a_2 {
    @JvmStatic
    fun a(builder: d) {
        val bid = builder.l()
        val center = ServiceCenter.instance()
        builder.services.forEach { (clazz, impl) -> center.bind(bid, clazz, impl) }
        builder.pageConfig?.let { center.bind(bid, IPageConfig::class.java, it) }
        builder.schemaConfig?.let { center.bind(bid, GlobalSchemaConfig::class.java, it) }
        builder.router?.let { center.bind(bid, b::class.java, it) }
        builder.monitorConfig?.let { center.bind(bid, MonitorConfig::class.java, it) }
        ResourceLoader.registerConfig(bid, builder.loaderConfig)
    }
}
