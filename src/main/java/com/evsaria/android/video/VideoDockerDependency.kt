package com.evsaria.android.video

/** The video docker dependency, imported by some holders from this package. */
typealias VideoDockerDependency = com.evsaria.superb.video.view.VideoDockerDependency
