package com.evsaria.superb.video.controllerlayer.service

/**
 * The controller layer bound to a player, registered in that player's DependencyCenter while it is
 * bound so that the other layers can find it.
 */
interface ControllerLayerService
