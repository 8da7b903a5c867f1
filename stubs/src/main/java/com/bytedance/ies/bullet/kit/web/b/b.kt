// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the web kit's global settings (obfuscated name).
package com.bytedance.ies.bullet.kit.web.b

import com.bytedance.ies.bullet.kit.web.service.IWebGlobalConfigService

interface b : IWebGlobalConfigService
