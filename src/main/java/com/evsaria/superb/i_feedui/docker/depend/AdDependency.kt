/*
 * Declares an IDockerDependency whose only member is the read-only Boolean hasAd.
 */
package com.evsaria.superb.i_feedui.docker.depend

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdDependency: IDockerDependency {
    val hasAd: Boolean
}
