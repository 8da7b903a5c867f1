/*
 * Docker dependency told when a feed cell's like state changes, keyed by cell id.
 */
package com.evsaria.superb.i_feedui.listener

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface DockerFeedListener : IDockerDependency {

    fun onFeedItemChanged(cellId: Long, like: Boolean)

}
