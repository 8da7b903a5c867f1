/*
 * Describes how a seek bar looks as an immutable snapshot of sizes, alphas, colors and offsets,
 * and blends two snapshots for animation. The companion holds four preset snapshots (default,
 * active, dragging and pressed). Given a start, an end and a progress, interpolate returns a new
 * snapshot whose fields lie between them, which a caller can draw at each animation frame. Pixel
 * defaults are converted from dp using the system display metrics, so they follow the device
 * density rather than any given Context.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.animation.ArgbEvaluator
import android.content.res.Resources
import android.util.TypedValue
import android.view.animation.Interpolator
import kotlin.math.roundToInt

/**
 * Every field is a val, so a state changes only by building a new one. Equality is structural, and
 * interpolate relies on that when it compares against draggingState. Dp sizes are rounded to whole
 * pixels: 10dp at a density of 2.0 gives a barHeight of 20.
 */
data class SeekBarAnimateState constructor(
    val animateProgress: Float = 1.0f,
    val globalAlpha: Float = 1.0f,
    val duration: Long = 400L,
    val marginHorizontal: Int = 0,
    val barHeight: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        10.toFloat(),
        Resources.getSystem().displayMetrics
    ).roundToInt(),
    val progressAlpha: Int = 51,
    val backgroundColor: Int = 352321535,
    val thumbAlpha: Int = 255,
    val thumbWidth: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        4f,
        Resources.getSystem().displayMetrics
    ).roundToInt(),
    val thumbHeight: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        4f,
        Resources.getSystem().displayMetrics
    ).roundToInt(),
    val translationY: Float = 0.0f,
    val needStroke: Boolean = false,
    val interpolator: Interpolator = defaultInterpolator,
) {

    companion object {
        /**
         * This is declared before the preset states because building them reads
         * defaultInterpolator as a constructor default while the companion initializes; placed
         * below them, the lazy would not yet be set. Every state built with the default holds this
         * same ElasticInterpolator instance.
         */
        private val defaultInterpolatorLazy = lazy { ElasticInterpolator(4.0f) }

        val defaultInterpolator: ElasticInterpolator
            get() = defaultInterpolatorLazy.value


        /**
         * Only thumbAlpha differs from the constructor defaults.
         */
        val defaultState = SeekBarAnimateState(
            thumbAlpha = 87
        )

        val activeState = SeekBarAnimateState(
            barHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            progressAlpha = 255,
            backgroundColor = 0x33ffffff,
            thumbWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            thumbHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )

        val draggingState = SeekBarAnimateState(
            marginHorizontal = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            barHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                28f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            progressAlpha = 204,
            backgroundColor = 0xff383838.toInt(),
            thumbWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            thumbHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )

        /**
         * translationY stays a Float and is not rounded, and the negative dp value shifts the bar
         * upward.
         */
        val pressedState = SeekBarAnimateState(
            globalAlpha = 1f,
            marginHorizontal = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            barHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                    28f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            progressAlpha = 204,
            backgroundColor = 0x33ffffff,
            thumbWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            thumbHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            translationY = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                -6f,
                Resources.getSystem().displayMetrics
            ),
            needStroke = true
        )

        private val argbEvaluatorLazy = lazy { ArgbEvaluator() }

        private val argbEvaluator: ArgbEvaluator
            get() = argbEvaluatorLazy.value

        /**
         * Each field is blended linearly as start + (end - start) * progress, and Int fields
         * truncate toward zero, so thumbAlpha going from 87 to 255 at 0.5 gives 87 + 84 = 171.
         * duration comes from end, and animateProgress records the progress passed in.
         */
        fun interpolate(
            start: SeekBarAnimateState,
            end: SeekBarAnimateState,
            progress: Float
        ): SeekBarAnimateState {
            // When heading into draggingState, the background snaps to the dragging color at once
            // instead of blending.
            val backgroundColor = if (end == draggingState) {
                0xff383838.toInt()
            } else if (start != draggingState && start.backgroundColor != 0xff383838.toInt()) {
                val value = argbEvaluator.evaluate(
                    progress,
                    start.backgroundColor,
                    end.backgroundColor
                ) as? Int
                // A non-Int result from the evaluator falls back to 0.
                value ?: 0
            } else {
                // mostly for dragging state
                if (progress > 0.7) {
                    // When leaving the dragging color, it is held until progress passes 0.7 and is
                    // then blended at the full progress. At 0.8 the color therefore jumps straight
                    // to 80% of the way toward end instead of easing in from start.
                    val value = argbEvaluator.evaluate(
                        progress,
                        start.backgroundColor,
                        end.backgroundColor
                    ) as? Int
                    value ?: 0
                } else {
                    0xff383838.toInt()
                }
            }

            return SeekBarAnimateState(
                animateProgress = progress,
                globalAlpha = start.globalAlpha + (end.globalAlpha - start.globalAlpha) * progress,
                duration = end.duration,
                marginHorizontal = start.marginHorizontal + ((end.marginHorizontal - start.marginHorizontal) * progress).toInt(),
                barHeight = start.barHeight + ((end.barHeight - start.barHeight) * progress).toInt(),
                progressAlpha = start.progressAlpha + ((end.progressAlpha - start.progressAlpha) * progress).toInt(),
                backgroundColor = backgroundColor,
                thumbAlpha = start.thumbAlpha + ((end.thumbAlpha - start.thumbAlpha) * progress).toInt(),
                thumbWidth = start.thumbWidth + ((end.thumbWidth - start.thumbWidth) * progress).toInt(),
                thumbHeight = start.thumbHeight + ((end.thumbHeight - start.thumbHeight) * progress).toInt(),
                translationY = start.translationY + (end.translationY - start.translationY) * progress,
                needStroke = if (progress >= 1.0f) {
                    end.needStroke
                } else {
                    // needStroke stays true for the whole transition if either side has it, and
                    // takes end's value only once progress reaches 1.
                    start.needStroke || end.needStroke
                },
            )
        }

    }
}
