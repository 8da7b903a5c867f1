// Stand-in for the Rifle hybrid-container SDK (views.impl.RifleViewServiceImpl): warm-up of the container's views: loads the WebView classes once.
package com.bytedance.ies.android.rifle.views.impl

import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.android.rifle.views.RifleViewService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

class RifleViewServiceImpl : BaseBulletService(), RifleViewService {
    @Volatile
    private var warmed = false

    override fun warmUp() {
        if (warmed) return
        warmed = true
        try {
            Class.forName("android.webkit.WebView")
        } catch (t: Throwable) {
            RifleLogger.e("RifleViewService", "warm up failed", t)
        }
    }
}
