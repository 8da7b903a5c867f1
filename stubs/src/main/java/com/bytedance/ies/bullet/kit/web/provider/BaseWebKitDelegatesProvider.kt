// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the base of a host's web kit settings and clients.
package com.bytedance.ies.bullet.kit.web.provider

import com.bytedance.ies.bullet.kit.web.config.WebGlobalConfigService

abstract class BaseWebKitDelegatesProvider : WebGlobalConfigService()
