// Stand-in for Bullet's container UI lifecycle listener (com.bytedance.ies.bullet, not served): the interface and its empty Adapter base.
package com.bytedance.ies.bullet.service.base.api

interface IBulletUILifecycleListener {
    open class Adapter : IBulletUILifecycleListener
}
