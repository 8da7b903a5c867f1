// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the web kit's global settings service.
package com.bytedance.ies.bullet.kit.web.config

open class WebGlobalConfigService : com.bytedance.ies.bullet.kit.web.b.a()
