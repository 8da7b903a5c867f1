package com.evsaria.superb.feedui.util

import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate

/** An animated image's backend that plays its frames in a loop without end (comment GIF covers). */
class AnimationBackendWrapper(backend: AnimationBackend) : AnimationBackendDelegate<AnimationBackend>(backend) {
    override fun getLoopCount(): Int = AnimationBackend.LOOP_COUNT_INFINITE
}
