/*
 * Plays a short pulse on a grid item: the item scales from 1 up to 1.2 and back while its corners
 * round up to 12dp and flatten again, and at the end every change is undone. Before animating, it
 * walks up the item's parents, saves each one's clipChildren and clipToPadding on a stack and
 * turns both off so the enlarged item is not cut off. The walk stops at a DampScrollableLayout or
 * at a ViewPager, depending on the flag. When the animation ends, the stack is emptied to restore
 * those flags. ScaleRadius keyframes are blended by a custom evaluator, and an update listener
 * writes each frame onto the view.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import android.animation.Animator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Build
import android.util.Pair
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.base.view.FixRatioRoundFrameLayout
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import java.util.Stack

class ClipAnimationHelper {

    /**
     * Each entry pairs an ancestor with its saved [clipChildren, clipToPadding]; this instance
     * shares the stack across pulses, and it is empty again once a pulse ends.
     */
    private val pairStack = Stack<Pair<ViewGroup, BooleanArray>>()

    fun playPulseAnimation(
        itemView: View,
        position: Int,
        columnCount: Int, isShowClipAnimation: Boolean
    ) {
        // Raises the item's Z so it draws above its siblings while enlarged; onAnimationEnd sets
        // it back to 0.
        ViewCompat.setElevation(itemView, 1.0f)
        // The flag is true only for first-row items (position < columnCount) when the clip
        // animation is wanted, which lifts clipping up to the DampScrollableLayout; otherwise the
        // walk stops at the nearest ViewPager.
        saveAndDisableClipping(itemView, position < columnCount && isShowClipAnimation)
        // Pivot by column keeps the outer edge fixed: the left column grows from its left edge,
        // the middle from its centre, the right from its right edge. E.g. columnCount 3, position
        // 5 gives 5 % 3 = 2, so pivotX = width; columns past 2 keep their current pivot.
        when (position % columnCount) {
            0 -> {
                itemView.pivotX = 0f
                itemView.pivotY = itemView.height / 2f
            }
            1 -> {
                itemView.pivotX = itemView.width / 2f
                itemView.pivotY = itemView.height / 2f
            }
            2 -> {
                itemView.pivotX = itemView.width.toFloat()
                itemView.pivotY = itemView.height / 2f
            }
        }
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            Resources.getSystem().displayMetrics
        )
        // Three keyframes, so the peak (scale 1.2, radius 12dp) sits at the halfway point and the
        // item returns to scale 1 with radius 0.
        ValueAnimator.ofObject(
            ScaleRadiusEvaluator(),
            ScaleRadius(1f, 0f), ScaleRadius(1.2f, radius), ScaleRadius(1f, 0f)
        )
            .apply {
                duration = 500L
                interpolator = PulseInterpolator()
                addUpdateListener(ScaleUpdateListener(itemView))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    // Resets scale, radius and elevation, then restores the saved clipping so the
                    // grid looks as it did before the pulse.
                    override fun onAnimationEnd(animation: Animator) {
                        itemView.scaleX = 1f;
                        itemView.scaleY = 1f;
                        (itemView as FixRatioRoundFrameLayout).setRadius(0f)
                        ViewCompat.setElevation(itemView, 0.0f);
                        restoreClipping()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                })
                start()
            }
    }

    /**
     * Pops every saved entry, so the stack is empty afterwards; clipToPadding is written back only
     * on the API levels where it was saved.
     */
    private fun restoreClipping() {
        while (pairStack.isNotEmpty()) {
            val pair = pairStack.pop()
            pair.first.clipChildren = pair.second[0]
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pair.first.clipToPadding = pair.second[1]
            }
        }
    }

    private fun saveAndDisableClipping(itemView: View, isShowClipAnimation: Boolean) {
        // Starting a new pulse first restores any state saved by a previous one that has not ended.
        if (!pairStack.isEmpty()) restoreClipping()
        // Starts at the direct parent; the loop ends when a parent is not a ViewGroup or when the
        // stop container is reached.
        var parent = itemView.parent
        while (parent is ViewGroup) {
            val group: ViewGroup = parent
            // The current flags are recorded before they are changed, so restoreClipping can put
            // them back.
            Pair<ViewGroup, BooleanArray>(group, BooleanArray(2)).apply {
                second[0] = group.clipChildren
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    second[1] = group.clipToPadding
                }
                pairStack.push(this)
            }
            group.clipChildren = false
            group.clipToPadding = false
            // 向上取消裁剪，直到滚动容器（或ViewPager）为止
            if (if (isShowClipAnimation) group is DampScrollableLayout else group is ViewPager) break
            parent = group.parent
        }
    }

    /**
     * Mutable holder for one frame's scale and radius in pixels; the no-argument form (0, 0) is
     * the blank result the evaluator fills.
     */
    class ScaleRadius internal constructor(scale: Float = 0f, radius: Float = 0f) {
        var scale = 0f
        var radius = 0f

        init {
            this.scale = scale
            this.radius = radius
        }
    }

    private class ScaleRadiusEvaluator : TypeEvaluator<ScaleRadius> {
        override fun evaluate(
            fraction: Float,
            startValue: ScaleRadius,
            endValue: ScaleRadius
        ): ScaleRadius {
            return interpolate(fraction, startValue, endValue)
        }

        /**
         * Linear blend of both fields. E.g. fraction 0.5 between (1, 0) and (1.2, 24px) gives
         * scale 1.1 and radius 12px.
         */
        fun interpolate(
            fraction: Float,
            startValue: ScaleRadius,
            endValue: ScaleRadius
        ): ScaleRadius {
            // A new object is made for each frame, so the keyframe values themselves are never
            // changed.
            val result = ScaleRadius()
            result.scale = startValue.scale + fraction * (endValue.scale - startValue.scale)
            result.radius = startValue.radius + fraction * (endValue.radius - startValue.radius)
            return result
        }
    }

    /** Eases in and out around each keyframe: slow at 1, fastest between. */
    private class PulseInterpolator : android.view.animation.Interpolator {
        /**
         * Maps 0 to 0 and 1 to 1 along a cosine curve; e.g. input 0.25 gives (1 − 0.7071) / 2 ≈
         * 0.146, and input 0.5 gives 0.5.
         */
        override fun getInterpolation(input: Float): Float =
            ((1 - Math.cos(Math.PI * input)) / 2).toFloat()
    }

    /** Applies each animated scale and corner radius to the item. */
    private class ScaleUpdateListener(private val itemView: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The cast holds because the animator was built with ScaleRadius values; the radius is
            // applied only when the item is a FixRatioRoundFrameLayout.
            val value = animation.animatedValue as ScaleRadius
            itemView.scaleX = value.scale
            itemView.scaleY = value.scale
            (itemView as? FixRatioRoundFrameLayout)?.setRadius(value.radius)
        }
    }
}
