package com.evsaria.superb.video.fullscreen

import com.evsaria.superb.dockerbase.misc.IDockerDependency

/**
 * Marks the activity that can show a feed video full screen; feed lists hand it to their dockers.
 */
interface FullScreenHost : IDockerDependency
