/*
 * Listener for one animated play/pause transition: when it ends, it pins the button to its rest
 * frame (0 playing, 1 paused) and removes itself.
 */
package com.evsaria.superb.video.controllerlayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView

/**
 * 播放、暂停动画 listener
 * @param isPlaying 当前是否为播放状态
 */
class PlayPauseAnimatorListener(private val isPlaying: Boolean, private val lottieAnimationView: LottieAnimationView, private val controllerLayer: MidAdVideoControllerLayer) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        lottieAnimationView.progress = if (isPlaying) 0f else 1f
        lottieAnimationView.removeAnimatorListener(this)
    }
}
