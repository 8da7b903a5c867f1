// Stand-in for the exciting-video SDK's video view interface (com.ss.android.excitingvideo.video.IVideoView):
// the surface a controller's video engine draws on.
package com.ss.android.excitingvideo.video

import android.content.Context
import android.view.Surface

interface IVideoView {
    fun getContext(): Context?

    /** The surface the view shows; null until the view has one. */
    fun getSurface(): Surface?

    /** Shows the given surface (e.g. a pre-rendered engine's) in the view. */
    fun setSurface(surface: Surface?)
}
