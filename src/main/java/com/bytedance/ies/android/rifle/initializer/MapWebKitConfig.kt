/*
 * Wraps a ready-made config map so it can be returned as a WebKitConfig.
 */
package com.bytedance.ies.android.rifle.initializer

import com.bytedance.ies.bullet.kit.web.WebKitConfig

internal class MapWebKitConfig(private val configMap: Map<String, Any?>) : WebKitConfig {

    override fun getConfig(): Map<String, Any?> = configMap
}
