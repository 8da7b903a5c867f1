// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the Gecko offline-package settings of one access key.
package com.bytedance.ies.bullet.service.base.resourceloader.config

open class GeckoConfig @JvmOverloads constructor(
    var accessKey: String,
    var offlineDir: String,
    var loaderDepender: GeckoDepender,
    var isRelativePath: Boolean = false
) {
    var appLogMonitor: Boolean = false
    var serverMonitor: Boolean = true
    var localInfo: String = ""
    var useGeckoXV4: Boolean = true
    var updateWhenInit: Boolean = true
}
