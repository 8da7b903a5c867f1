/*
 * Answers whether the feed is currently playable.
 */
package com.evsaria.android.sp_module.sp_feed.api

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FeedPlayStateProvider: IDockerDependency {
    fun isPlayable(): Boolean
}
