// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the Lynx kit service built from its configuration
// (obfuscated name).
package com.bytedance.ies.bullet.lynx

import com.bytedance.ies.bullet.service.base.IKitConfig
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService

class h(val config: IKitConfig) : BaseBulletService(), ILynxKitService
