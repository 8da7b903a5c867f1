package com.evsaria.superb.video.controllerlayer.base

import com.evsaria.superb.video.controllerlayer.ControllerContext

/** Registered in a player's dependency center by the controls: gives the layers its context. */
interface ControllerDependency {
    val controllerContext: ControllerContext?
}
