/*
 * Docker dependency told when fullscreen starts and ends, as FullscreenManager does on each
 * switch. It reports fullscreen and landscape state and registers ControlsListener subscribers.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FullscreenObserver: IDockerDependency {

    fun addFullscreenListener(listener: ControlsListener)

    fun removeFullscreenListener(listener: ControlsListener)

    fun onEnterFullscreen()

    fun onExitFullscreen()

    fun isFullscreen(): Boolean

    fun isLandscape(): Boolean
}
