/*
 * Holds a selected index and lets FeedIndexListener instances be added and removed.
 */
package com.evsaria.android.sp_module.sp_feed.api

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FeedSelectionProvider: IDockerDependency {
    companion object HOLDER

    fun addSelectionListener(listener: FeedIndexListener)
    fun removeSelectionListener(listener: FeedIndexListener)
    val selectedIndex: Int
}
