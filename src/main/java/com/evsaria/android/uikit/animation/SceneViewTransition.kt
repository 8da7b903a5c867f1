package com.evsaria.android.uikit.animation

import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Rect
import android.util.Pair
import android.view.View

/**
 * A shared-element move inside one screen: each named view starts where the scene recorded it
 * (SceneTransition.attrMap, e.g. the video's place in the feed) and moves and scales to its target
 * (the builder's targetRectMap, else where the view is laid out now). Rects are in screen
 * coordinates.
 */
class SceneViewTransition {

    /** The recorded start of each shared element, by its name. */
    class SceneTransition {
        val attrMap: MutableMap<String, ViewAttrs> = HashMap()

        /** Where a shared element was on screen. */
        class ViewAttrs {
            private var sharedElementName: String? = null
            private var left = 0
            private var top = 0
            private var width = 0
            private var height = 0

            fun setSharedElementNam(name: String?) {
                sharedElementName = name
            }

            fun getSharedElementNam(): String? = sharedElementName

            fun setLeft(left: Int) {
                this.left = left
            }

            fun setTop(top: Int) {
                this.top = top
            }

            fun setWidth(width: Int) {
                this.width = width
            }

            fun setHeight(height: Int) {
                this.height = height
            }

            fun toRect(): Rect = Rect(left, top, left + width, top + height)
        }
    }

    /** How the move runs; the animators made for it are added to animatorList. */
    class SceneTransitionBuilder {
        var duration: Long = 300L
        var animatorList: MutableList<ValueAnimator>? = null
        /** The recorded starts are used once: the scene's attrMap is cleared when the move starts. */
        var isClearStartCache: Boolean = false
        val targetRectMap: MutableMap<String, Rect> = HashMap()
        var interpolator: TimeInterpolator? = null
    }

    companion object {

        /** Starts the move of every element the scene recorded; null when there is none to move. */
        fun startTransition(
            activity: Activity,
            transition: SceneTransition,
            elements: Array<Pair<String, View>>,
            config: SceneTransitionBuilder
        ): AnimatorSet? {
            if (activity.isFinishing) return null
            val animators = ArrayList<ValueAnimator>()
            for (element in elements) {
                val start = transition.attrMap[element.first]?.toRect() ?: continue
                val view = element.second ?: continue
                val layoutRect = layoutRectOnScreen(view) ?: continue
                val end = config.targetRectMap[element.first] ?: layoutRect
                animators.add(createMove(view, layoutRect, start, end))
            }
            if (config.isClearStartCache) transition.attrMap.clear()
            if (animators.isEmpty()) return null
            config.animatorList?.addAll(animators)
            return AnimatorSet().apply {
                playTogether(animators.toList())
                duration = config.duration
                config.interpolator?.let { interpolator = it }
                start()
            }
        }

        /** Where the view is laid out on screen, leaving out its current translation; null before layout. */
        private fun layoutRectOnScreen(view: View): Rect? {
            if (view.width <= 0 || view.height <= 0) return null
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val left = location[0] - view.translationX.toInt()
            val top = location[1] - view.translationY.toInt()
            return Rect(left, top, left + view.width, top + view.height)
        }

        /** Moves and scales the view (pivot at its top left) so it covers from start to end. */
        private fun createMove(view: View, layoutRect: Rect, start: Rect, end: Rect): ValueAnimator {
            view.pivotX = 0f
            view.pivotY = 0f
            return ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animator ->
                    val fraction = animator.animatedValue as Float
                    val left = start.left + (end.left - start.left) * fraction
                    val top = start.top + (end.top - start.top) * fraction
                    val width = start.width() + (end.width() - start.width()) * fraction
                    val height = start.height() + (end.height() - start.height()) * fraction
                    view.translationX = left - layoutRect.left
                    view.translationY = top - layoutRect.top
                    view.scaleX = width / layoutRect.width()
                    view.scaleY = height / layoutRect.height()
                }
            }
        }
    }
}
