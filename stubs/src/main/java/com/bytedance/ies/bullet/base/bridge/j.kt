// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the default bridge service of a kit (obfuscated name).
package com.bytedance.ies.bullet.base.bridge

class j : com.bytedance.ies.bullet.core.kit.service.a()
