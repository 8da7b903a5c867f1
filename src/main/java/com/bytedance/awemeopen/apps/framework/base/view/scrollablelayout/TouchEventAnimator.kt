/*
 * Replays a synthetic one-finger gesture on a view by feeding it MotionEvents through
 * dispatchTouchEvent. animateTouch picks the path. A positive duration runs a ValueAnimator with
 * PairEvaluator that sends DOWN at the start point, a MOVE at each interpolated point per frame
 * and UP at the end point. A zero or negative duration sends DOWN, one MOVE and UP in a single
 * call. obtainEvent builds every event.
 */
package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View

class TouchEventAnimator {
    companion object {
        @JvmStatic
        fun animateTouch(
            targetView: View,
            from: Pair<Float, Float>,
            to: Pair<Float, Float>,
            duration: Long
        ) {
            if (duration <= 0) {
                dispatchInstant(targetView, from, to)
            } else {
                animateDuration(targetView, from, to, duration)
            }
        }

        private fun animateDuration(
            targetView: View,
            from: Pair<Float, Float>,
            to: Pair<Float, Float>,
            duration: Long
        ) {
            ValueAnimator.ofObject(PairEvaluator, from, to).apply {
                addUpdateListener { valueAnimator ->
                    val pair = valueAnimator.animatedValue as? Pair<*, *>
                    val posX = pair?.first as Float? ?: 0f
                    val posY = pair?.second as Float? ?: 0f
                    targetView.dispatchTouchEvent(obtainEvent(MotionEvent.ACTION_MOVE, posX, posY))
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        targetView.dispatchTouchEvent(
                            obtainEvent(
                                MotionEvent.ACTION_UP,
                                to.first,
                                to.second
                            )
                        )
                    }

                    // A cancelled animation closes the gesture with CANCEL at the target point
                    // rather than UP.
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        targetView.dispatchTouchEvent(
                            obtainEvent(
                                MotionEvent.ACTION_CANCEL,
                                to.first,
                                to.second
                            )
                        )
                    }
                })
                // DOWN is sent before start so the view sees the gesture begin before the first
                // MOVE frame.
                targetView.dispatchTouchEvent(
                    obtainEvent(
                        MotionEvent.ACTION_DOWN,
                        from.first,
                        from.second
                    )
                )
                this.duration = duration
                start()
            }
        }

        private fun dispatchInstant(
            targetView: View,
            from: Pair<Float, Float>,
            to: Pair<Float, Float>
        ) {
            targetView.dispatchTouchEvent(
                obtainEvent(
                    MotionEvent.ACTION_DOWN,
                    from.first,
                    from.second
                )
            )
            // A single MOVE jumps straight to the target, so the view sees the whole distance in
            // one step.
            targetView.dispatchTouchEvent(obtainEvent(MotionEvent.ACTION_MOVE, to.first, to.second))
            targetView.dispatchTouchEvent(obtainEvent(MotionEvent.ACTION_UP, to.first, to.second))
        }

        /**
         * Down time and event time are both the current clock, so each event carries its own down
         * time rather than the DOWN's; meta state is 0.
         */
        private fun obtainEvent(action: Int, x: Float, y: Float): MotionEvent =
            MotionEvent.obtain(
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                action,
                x,
                y,
                0
            )
    }
}
