/*
 * An open base class whose six Animator lifecycle callbacks all do nothing, so a subclass
 * overrides only the events it handles.
 */
package com.bytedance.awemeopen.infra.base.anim.lottie

import android.animation.Animator

open class AnimListenerAdapter : AoAnimConfig.LifecycleListener {
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationResume(animation: Animator) = Unit
    override fun onAnimationPause(animation: Animator) = Unit
}
