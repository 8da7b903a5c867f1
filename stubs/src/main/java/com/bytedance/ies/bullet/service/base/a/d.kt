// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the settings configuration of a kit (obfuscated
// name): who the app is (a) and the request the settings are fetched with (g).
package com.bytedance.ies.bullet.service.base.a

class d(val appInfo: a, val request: g) {
    /** Fetches the settings from the url with the app's identity as body params. */
    fun fetch(url: String): l = request.a(
        url,
        emptyMap(),
        mapOf("aid" to appInfo.appId, "iid" to appInfo.installId, "device_id" to appInfo.deviceId, "channel" to appInfo.channel)
    )
}
