package com.evsaria.superb.video.fullscreen

import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.dockerbase.misc.IDockerDependency

/**
 * Told when a feed video enters or leaves full screen; the list host hands it to its dockers.
 */
interface FullScreenListener : IDockerDependency {
    fun onEnterFullScreen(dockerContext: DockerContext)

    fun onExitFullScreen(dockerContext: DockerContext)
}
