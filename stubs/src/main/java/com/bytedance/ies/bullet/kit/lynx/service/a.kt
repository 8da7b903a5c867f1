// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the base Lynx global settings (obfuscated name).
package com.bytedance.ies.bullet.kit.lynx.service

import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

abstract class a : BaseBulletService(), ILynxGlobalConfigService
