// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the default router (obfuscated name).
package com.bytedance.ies.bullet.service.router

import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

class a_2 : BaseBulletService(), b
