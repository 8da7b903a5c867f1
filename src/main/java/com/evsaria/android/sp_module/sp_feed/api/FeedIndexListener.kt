/*
 * Callback that receives a changed feed index as an integer.
 */
package com.evsaria.android.sp_module.sp_feed.api

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FeedIndexListener: IDockerDependency {
    fun onIndexChanged(index: Int)
}
