// Stand-in for Bullet's container UI lifecycle listener (com.bytedance.ies.bullet.service.base.api.IBulletUILifecycleListener):
// the listener type with its no-op Adapter that listeners extend.
package com.bytedance.ies.bullet.service.base.api

interface IBulletUILifecycleListener {
    open class Adapter : IBulletUILifecycleListener
}
