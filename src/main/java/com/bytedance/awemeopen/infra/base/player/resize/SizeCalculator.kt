/*
 * Size arithmetic for placing a video in a destination box. fitInside and fillInside divide both
 * sides by one float factor, so the aspect is kept and the result either fits within or covers
 * dstW x dstH. The other helpers use aspect thresholds to pick between two integer formulas, one
 * with width dstH and one with height dstW.
 */
package com.bytedance.awemeopen.infra.base.player.resize

import android.util.Size
import kotlin.math.max
import kotlin.math.min

object SizeCalculator {

    /**
     * Returns the largest aspect-kept size inside the box, truncated to Int; a non-positive
     * destination returns the video size unchanged.
     */
    fun fitInside(videoW: Int, videoH: Int, dstW: Int, dstH: Int): Size {
        if (dstW <= 0 || dstH <= 0) return Size(videoW, videoH)
        var width = videoW
        var height = videoH
        when {
            // When both sides are below or both are above the box, dividing by the larger factor
            // puts that side exactly on its bound, so 500x400 in 1000x1000 becomes 1000x800.
            videoW <= dstW && videoH <= dstH || videoW >= dstW && videoH >= dstH -> {
                val ratio = max(videoW * 1f / dstW, 1f * videoH / dstH)
                width = (width / ratio).toInt()
                height = (height / ratio).toInt()
            }
            // Here only the width exceeds its bound, so matching it to dstW also shrinks the
            // height: 2000x1000 in 1000x2000 becomes 1000x500.
            videoW >= dstW -> {
                val ratio = 1f * videoW / dstW
                width = (width / ratio).toInt()
                height = (height / ratio).toInt()
            }
            else -> {
                // The width is short and the height long, so matching the height keeps the width
                // inside: 500x2000 in 1000x1000 becomes 250x1000.
                val ratio = 1f * videoH / dstH
                width = (width / ratio).toInt()
                height = (height / ratio).toInt()
            }
        }
        return Size(width, height)
    }

    /**
     * Returns the smallest aspect-kept size covering the box: one side lands on its bound and the
     * other overflows, with the same early return for a non-positive destination.
     */
    fun fillInside(videoW: Int, videoH: Int, dstW: Int, dstH: Int): Size {
        if (dstW <= 0 || dstH <= 0) return Size(videoW, videoH)
        var width = videoW
        var height = videoH
        when {
            videoW <= dstW && videoH <= dstH -> {
                // The smaller factor brings the relatively shorter side to its bound: 500x400 in
                // 1000x1000 gives 0.4 and 1250x1000.
                val ratio = min(videoW * 1f / dstW, 1f * videoH / dstH)
                width = (width / ratio).toInt()
                height = (height / ratio).toInt()
            }
            videoW > dstW && videoH > dstH -> {
                val ratio = min(videoW * 1f / dstW, 1f * videoH / dstH)
                width = (width / ratio).toInt()
                height = (height / ratio).toInt()
            }
            // The width is short or equal and the height larger, so scaling by width makes the width
            // equal dstW.
            videoW <= dstW -> {
                val ratio = 1f * videoW / dstW
                width = (width / ratio).toInt()
                height = (height / ratio).toInt()
            }
            else -> {
                // The width is over dstW and the height not above dstH, so scaling the height to
                // dstH only grows the width: 2000x500 in 1000x1000 becomes 4000x1000.
                val ratio = 1f * videoH / dstH
                width = (width / ratio).toInt()
                height = (height / ratio).toInt()
            }
        }
        return Size(width, height)
    }

    /**
     * When the video W/H is above 0.625 or below 0.47, or dstH/dstW is above 0.625, the width is
     * dstH and the height keeps the video aspect; otherwise the height is dstW and the width
     * follows. A 1080x1920 video with dstW 1920 and dstH 1080 takes the second branch and returns
     * 1080x1920.
     */
    fun fitWithRatioLimit(videoW: Int, videoH: Int, dstW: Int, dstH: Int): Size = when {
        // A zero videoH makes the aspect infinite, which selects the first branch, or NaN when
        // videoW is zero too, where no comparison holds and the second branch runs. The guards
        // then return dstH or dstW for the scaled side.
        videoW.toDouble() / videoH > 0.625 ||
                dstH.toDouble() / dstW > 0.625 ||
                videoW.toDouble() / videoH < 0.47f -> Size(dstH, if (videoW > 0 && videoH > 0) videoH * dstH / videoW else dstH)
        else -> Size(if (videoW > 0 && videoH > 0) videoW * dstW / videoH else dstW, dstW)
    }

    /**
     * Keeps the aspect inside a box dstH wide and dstW tall by bounding the relatively larger
     * side. For example, 1600x500 with dstW 400 and dstH 800 compares 2.0 with 1.25 and gives
     * 800x250; ties take the second branch.
     */
    fun fitByAspect(videoW: Int, videoH: Int, dstW: Int, dstH: Int): Size = when {
        videoW.toDouble() / dstH > videoH.toDouble() / dstW -> Size(dstH, if (videoW > 0 && videoH > 0) videoH * dstH / videoW else dstH)
        else -> Size(if (videoW > 0 && videoH > 0) videoW * dstW / videoH else dstW, dstW)
    }

    /**
     * Works like fitWithRatioLimit with 0.5625 in place of 0.625. A 600x1000 video (0.6) takes the
     * dstH-wide branch here, but not in fitWithRatioLimit when dstH/dstW is at most 0.5625.
     */
    fun fitWithNineSixteenLimit(videoW: Int, videoH: Int, dstW: Int, dstH: Int): Size {
        return when {
            // 0.5625 = 9:16
            videoW.toDouble() / videoH > 0.5625 || dstH.toDouble() / dstW > 0.5625 || videoW.toDouble() / videoH < 0.47f -> {
                Size(dstH, if (videoW > 0 && videoH > 0) videoH * dstH / videoW else dstH)
            }
            else -> {
                Size(if (videoW > 0 && videoH > 0) videoW * dstW / videoH else dstW, dstW)
            }
        }
    }

    // Like fitWithRatioLimit, but widens the scale by the given crop offsets when they fit within a 0.05 margin.
    fun cropToRatio(
        videoW: Int,
        videoH: Int,
        dstW: Int,
        dstH: Int,
        cropW: Double?,
        startW: Double?,
        cropH: Double?,
        startH: Double?
    ): Size {
        // The default is Size(dstH, dstW); branches that set only one side keep the other side
        // from here.
        var width = dstH
        var height = dstW

        val videoRatio = videoW.toDouble() / videoH
        val dstRatio = dstH.toDouble() / dstW
        // This block mirrors the height-dstW branch of fitWithRatioLimit and reads cropW and
        // cropH. The outer else mirrors its width-dstH branch and reads startW and startH instead.
        if (!(videoRatio > 0.625 || dstRatio > 0.625 || videoRatio < 0.47f)) {
            if (videoW > 0 && videoH > 0) {
                val fillRatio = dstW.toDouble() / videoH
                if (cropW != null && cropH != null && startW != null && startH != null) {
                    if (cropW != 0.0 && cropH != 1.0) {
                        if (cropW > 0.0 && cropH < 1.0) {
                            var cropOffset: Double = cropW
                            if (1.0 - cropH < cropW) cropOffset = 1.0 - cropH
                            val scaleRatio = dstH.toDouble() / videoW
                            if (videoW > dstH) {
                                val cutWRatio = (videoW - dstH) / videoW.toDouble()
                                if (!(cutWRatio > cropOffset * 2.0)) {
                                    val cutWRatioDelta = (cropOffset * 2.0 - cutWRatio + 1.0) * scaleRatio
                                    // Both negated checks pass only when fillRatio exceeds the
                                    // delta by more than 0.05; then both sides are multiplied by
                                    // the delta, otherwise only the width becomes fillRatio *
                                    // videoW. The same test, with scaleRatio in the outer else,
                                    // guards the other deltas. rightDelta and bottomDelta carry no
                                    // scale factor.
                                    if (!(fillRatio < cutWRatioDelta) && !(fillRatio - cutWRatioDelta <= 0.05)) {
                                        height = (videoH * cutWRatioDelta).toInt()
                                        width = (videoW * cutWRatioDelta).toInt()
                                    } else {
                                        width = (fillRatio * videoW).toInt()
                                    }
                                } else {
                                    val rightDelta = 1.0 - (cutWRatio - cropOffset * 2.0)
                                    if (!(fillRatio < rightDelta) && !(fillRatio - rightDelta <= 0.05)) {
                                        width = (videoW * rightDelta).toInt()
                                        height = (videoH * rightDelta).toInt()
                                    } else {
                                        width = (fillRatio * videoW).toInt()
                                    }
                                }
                            } else {
                                val leftDelta = (cropOffset * 2.0 + 1.0) * scaleRatio
                                if (!(fillRatio < leftDelta) && !(fillRatio - leftDelta <= 0.05)) {
                                    width = (videoW * leftDelta).toInt()
                                    height = (videoH * leftDelta).toInt()
                                } else {
                                    width = (fillRatio * videoW).toInt()
                                }
                            }
                        } else {
                            width = (fillRatio * videoW).toInt()
                        }
                    } else if (videoW > dstH) {
                        val dstRatio2 = dstH.toDouble() / videoW
                        height = (videoH * dstRatio2).toInt()
                    } else {
                        val dstRatio2 = dstH.toDouble() / videoW
                        if (!(fillRatio < dstRatio2) && !(fillRatio - dstRatio2 <= 0.05)) {
                            height = (videoH * dstRatio2).toInt()
                        } else {
                            width = (fillRatio * videoW).toInt()
                        }
                    }
                } else {
                    width = (fillRatio * videoW).toInt()
                }
            } else {
                // Non-positive video sides give Size(dstW, dstW), as the guard in
                // fitWithRatioLimit does.
                width = dstW
            }
        } else if (videoW <= 0 || videoH <= 0) {
            // This gives Size(dstH, dstH). A zero videoH with a positive videoW reaches here
            // through the infinite aspect.
            height = dstH
        } else {
            val scaleRatio = dstH.toDouble() / videoW
            if (cropW == null || cropH == null || startW == null || startH == null) {
                height = (videoH * scaleRatio).toInt()
            } else if (startW == 0.0 || startH == 1.0) {
                val fillRatio = dstW.toDouble() / videoH
                if (videoH > dstW) {
                    width = (fillRatio * videoW).toInt()
                } else if (scaleRatio < fillRatio || scaleRatio - fillRatio <= 0.05) {
                    height = (videoH * scaleRatio).toInt()
                } else {
                    width = (fillRatio * videoW).toInt()
                }
            } else if (!(startW > 0.0) || !(startH < 1.0)) {
                height = (videoH * scaleRatio).toInt()
            } else {
                // Example: a 1000x500 video with dstW 400, dstH 1000, startW 0.1 and startH 0.5
                // gives cropOffset 0.1, scaleRatio 1 and fillRatio 0.8. The 0.2 height cut is not
                // above 0.2, so cutHRatioDelta is 0.8, which trails scaleRatio by 0.2 and yields
                // 800x400 instead of the fallback 1000x500.
                var cropOffset: Double = startW
                if (1.0 - startH < startW) cropOffset = 1.0 - startH
                val fillRatio = dstW.toDouble() / videoH
                if (videoH <= dstW) {
                    val topDelta = (cropOffset * 2.0 + 1.0) * fillRatio
                    if (!(scaleRatio < topDelta) && !(scaleRatio - topDelta <= 0.05)) {
                        width = (videoW * topDelta).toInt()
                        height = (videoH * topDelta).toInt()
                    } else {
                        height = (videoH * scaleRatio).toInt()
                    }
                } else {
                    val cutHRatio = (videoH - dstW) / videoH.toDouble()
                    if (!(cutHRatio > cropOffset * 2.0)) {
                        val cutHRatioDelta = (cropOffset * 2.0 - cutHRatio + 1.0) * fillRatio
                        if (!(scaleRatio < cutHRatioDelta) && !(scaleRatio - cutHRatioDelta <= 0.05)) {
                            width = (videoW * cutHRatioDelta).toInt()
                            height = (videoH * cutHRatioDelta).toInt()
                        } else {
                            height = (videoH * scaleRatio).toInt()
                        }
                    } else {
                        val bottomDelta = 1.0 - (cutHRatio - cropOffset * 2.0)
                        if (!(scaleRatio < bottomDelta) && !(scaleRatio - bottomDelta <= 0.05)) {
                            height = (videoH * bottomDelta).toInt()
                            width = (videoW * bottomDelta).toInt()
                        } else {
                            height = (videoH * scaleRatio).toInt()
                        }
                    }
                }
            }
        }
        return Size(width, height)
    }
}
