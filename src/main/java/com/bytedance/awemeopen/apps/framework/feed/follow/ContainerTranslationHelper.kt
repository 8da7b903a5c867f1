/*
 * Moves a view vertically to a target translationY, either with a 300 ms eased animation or with
 * an immediate jump, and runs the same completion step in both cases. Each call first cancels the
 * container's running animation and records the target in the view's tag, so the last call wins.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import com.bytedance.awemeopen.apps.framework.feed.follow.util.BezierInterpolator
import com.bytedance.awemeopen.infra.base.log.AoLog
import kotlin.jvm.JvmOverloads

class ContainerTranslationHelper(private val skyLightTopContainer: FrameLayout) {

    private val logTag = "FollowLiveSkyLightHelpe"
    private val animationDuration = 300L
    var pendingEnd: Boolean = false

    @JvmOverloads
    fun animateTranslation(
        container: View,
        start: Float,
        end: Float,
        animated: Boolean,
        finishResult: Boolean? = null,
        isFinal: Boolean = false,
    ) {
        AoLog.info(logTag, "adjust container translationY, start=$start, end=$end")
        // This stops any running translation, and ViewPropertyAnimator does not fire withEndAction
        // for a cancelled run, so the earlier call's completion step is skipped.
        container.animate().cancel()
        // While the animation runs, the tag holds the destination rather than the current
        // position.
        container.tag = end
        if (animated) {
            // The view jumps to start first so the animation always runs from start to end, for
            // example 0 to -120 over 300 ms.
            container.translationY = start
            container.animate()
                .setDuration(animationDuration)
                .setInterpolator(
                    BezierInterpolator(
                        0.33f,
                        1f,
                        0.68f,
                        1f
                    )
                )
                .translationY(end)
                .setListener(NoopAnimatorListener())
                .withEndAction {
                    onTranslationFinished(finishResult, isFinal)
                }
                .start()
        } else {
            container.translationY = end
            onTranslationFinished(finishResult, isFinal)
        }
    }

    private fun onTranslationFinished(finishResult: Boolean?, isFinal: Boolean) {

    }

    /**
     * Signed distance from start to end; for example, computeDelta(40, 10) is -30.
     */
    fun computeDelta(start: Int, end: Int): Int = end - start

    private class NoopAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }
    }
}
