package com.evsaria.android.video

import com.evsaria.superb.dockerbase.misc.IDockerDependency

/** Marks a feed page whose cells play full-screen (immersive) video; cells find it through the docker context. */
interface VideoScreenDependency : IDockerDependency
