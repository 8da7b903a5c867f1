// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the schema service of a kit (obfuscated name).
package com.bytedance.ies.bullet.service.schema

import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.o
import com.bytedance.ies.bullet.service.base.p

class f(val config: o) : BaseBulletService(), p
