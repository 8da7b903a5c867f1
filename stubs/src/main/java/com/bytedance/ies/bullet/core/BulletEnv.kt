// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.core.BulletEnv): the process-wide Bullet environment (whether
// the containers run in debug mode).
package com.bytedance.ies.bullet.core

class BulletEnv private constructor() {
    var debuggable: Boolean = false

    companion object {
        private val instance = BulletEnv()

        @JvmStatic
        fun getInstance(): BulletEnv = instance
    }
}
