/*
 * Docker dependency that exposes one read-only isReady flag.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdReadyDependency : IDockerDependency {
    val isReady: Boolean
}
