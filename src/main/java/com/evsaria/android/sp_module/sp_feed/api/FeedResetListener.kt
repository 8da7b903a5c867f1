/*
 * Callback with no arguments that signals a reset.
 */
package com.evsaria.android.sp_module.sp_feed.api

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FeedResetListener: IDockerDependency {
    fun onReset()
}
