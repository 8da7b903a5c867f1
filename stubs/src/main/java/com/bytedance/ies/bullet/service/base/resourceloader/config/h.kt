// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a resource loader configuration built positionally (obfuscated name); the last argument is the
// kit's own loader settings.
package com.bytedance.ies.bullet.service.base.resourceloader.config

class h(
    host: String?,
    region: String,
    hostPrefix: List<String>,
    appId: String,
    appVersion: String,
    did: String,
    geckoConfig: GeckoConfig,
    loaderDepender: Any?,
    val kitLoaderConfig: Any?
) : ResourceLoaderConfig(host, region, hostPrefix, appId, appVersion, did, geckoConfig, loaderDepender)
