/*
 * Docker dependency that exposes a playable flag and an integer retry count.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdStateDependency : IDockerDependency {
    val isPlayable: Boolean
    val retryCount: Int
}
