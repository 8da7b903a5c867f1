// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the container settings (media autoplay).
package com.bytedance.ies.bullet.service.base

class BulletSettings {
    var enableAutoPlayBGMParam: Boolean = false
}
