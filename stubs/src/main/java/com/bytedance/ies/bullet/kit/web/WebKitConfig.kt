// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): extra settings of the web kit, by name.
package com.bytedance.ies.bullet.kit.web

interface WebKitConfig {
    fun getConfig(): Map<String, Any?>
}
