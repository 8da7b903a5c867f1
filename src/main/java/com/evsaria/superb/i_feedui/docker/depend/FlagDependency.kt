/*
 * Declares a docker dependency with one member, isEnabled, returning a Boolean.
 */
package com.evsaria.superb.i_feedui.docker.depend

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FlagDependency : IDockerDependency {
    fun isEnabled(): Boolean
}
