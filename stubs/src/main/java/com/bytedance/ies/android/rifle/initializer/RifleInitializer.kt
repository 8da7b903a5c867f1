// Stand-in for the Rifle hybrid-container SDK (initializer.RifleInitializer): whether Bullet is ready for containers.
package com.bytedance.ies.android.rifle.initializer

import com.bytedance.ies.android.rifle.utils.RifleLogger

object RifleInitializer {
    @Volatile
    var isBulletInitialized: Boolean = false
        private set

    @JvmStatic
    fun setBulletInitialized(initialized: Boolean) {
        isBulletInitialized = initialized
    }

    /** Called before each load; only notes when Bullet is not ready yet. */
    @JvmStatic
    fun prepare() {
        if (!isBulletInitialized) RifleLogger.log("RifleInitializer", "load before bullet init")
    }
}
