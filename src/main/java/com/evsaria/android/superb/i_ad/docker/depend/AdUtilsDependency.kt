/*
 * Docker dependency whose only member returns a DependencyContainer; AdActionDependency builds on
 * it.
 */
package com.evsaria.android.superb.i_ad.docker.depend

import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface AdUtilsDependency : IDockerDependency {
    fun getUtils(): DependencyContainer
}
