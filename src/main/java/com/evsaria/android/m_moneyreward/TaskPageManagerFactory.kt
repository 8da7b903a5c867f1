/*
 * Supplier that creates a new WatchDramaTaskManager on every call; this object keeps no instance.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.m_moneyreward.manager.WatchDramaTaskManager

object TaskPageManagerFactory : () -> WatchDramaTaskManager {

    override fun invoke(): WatchDramaTaskManager {
        return WatchDramaTaskManager()
    }
}
