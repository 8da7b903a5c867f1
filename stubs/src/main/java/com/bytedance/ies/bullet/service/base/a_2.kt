// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the default implementation of the service type q (obfuscated name; a_2 beside the package a).
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

class a_2 : BaseBulletService(), q
