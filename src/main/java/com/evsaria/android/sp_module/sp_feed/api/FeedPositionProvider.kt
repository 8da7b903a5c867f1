/*
 * Exposes a single read-only integer position.
 */
package com.evsaria.android.sp_module.sp_feed.api

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FeedPositionProvider: IDockerDependency {
    val position: Int
}
