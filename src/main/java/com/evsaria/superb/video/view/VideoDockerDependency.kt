/*
 * Supplies the presenter's control container and tells whether a video view is attached.
 */
package com.evsaria.superb.video.view

import android.view.ViewGroup
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface VideoDockerDependency : IDockerDependency {
    fun getVideoContainer(): ViewGroup
    fun isVideoViewAttached(): Boolean
}
