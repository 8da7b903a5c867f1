// Stand-in for the Rifle hybrid-container SDK (views.RifleViewService): the Bullet service that prepares the container's views ahead.
package com.bytedance.ies.android.rifle.views

import com.bytedance.ies.bullet.service.base.api.IBulletService

interface RifleViewService : IBulletService {
    fun warmUp()
}
