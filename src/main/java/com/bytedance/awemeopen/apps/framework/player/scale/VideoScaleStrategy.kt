/*
 * Decides, as a Resizer, the target size, ImageView scale type and video scale model for a video
 * shown in a view. resolve() divides the video width by the screen height in pixels to pick one of
 * three SizeCalculator paths. Narrow videos get a ratio crop or a ratio-limited fit, wide ones get
 * an aspect fit, and those in between get a nine-sixteen-limited fit. Where the size is computed
 * rather than cropped, pickScaleModel chooses FILL or FIT by whether that size covers the video's
 * pixel size.
 */
package com.bytedance.awemeopen.apps.framework.player.scale

import android.content.Context
import android.util.Size
import android.util.TypedValue
import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.bizmodels.feed.AspectRatioInfo
import com.bytedance.awemeopen.infra.base.player.resize.ResizeResult
import com.bytedance.awemeopen.infra.base.player.resize.Resizer
import com.bytedance.awemeopen.infra.base.player.resize.SizeCalculator
import com.bytedance.awemeopen.infra.base.player.resize.VideoScaleModel

class VideoScaleStrategy(
    private val tallScreen: Boolean,
    private val context: Context,
    private val sizeRatios: AspectRatioInfo?
) : Resizer {

    companion object {}

    override fun resolve(
        width: Int,
        height: Int,
        videoWidth: Int,
        videoHeight: Int,
    ): ResizeResult {
        val displayMetrics = context.resources.displayMetrics
        val screenSize = displayMetrics.heightPixels
        val screenDiagonal = ScreenUtils2.getScreenDiagonalInches(context)

        // On tall screens whose diagonal is at least 7.9 inches, 50dp is subtracted from the
        // height. This reduced height is used only in the second test of the wide-video branch.
        val actualScreenSize = if (tallScreen && screenDiagonal >= 7.9) {
            val paddingBottom = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50.0f,
                displayMetrics
            ).toInt()

            (screenSize - paddingBottom)
        } else {
            screenSize
        }

        val res: ResizeResult
        // For example, 540 / 1920 = 0.28 falls into the narrow branch.
        val displayRatio = (videoWidth.toFloat() / screenSize).toDouble()
        if (displayRatio <= 0.5) {
            val size: Size
            var videoScaleModel = VideoScaleModel.FIT
            // When crop ratios are supplied, the size comes from cropping and the model stays FIT.
            if (sizeRatios != null) {
                size = SizeCalculator.cropToRatio(
                    width,
                    height,
                    videoHeight,
                    videoWidth,
                    sizeRatios.leftRatio,
                    sizeRatios.topRatio,
                    sizeRatios.rightRatio,
                    sizeRatios.bottomRatio
                )
            } else {
                size = SizeCalculator.fitWithRatioLimit(
                    width,
                    height,
                    videoHeight,
                    videoWidth,
                )

                videoScaleModel = pickScaleModel(
                    size,
                    videoWidth,
                    videoHeight
                )
            }
            res = ResizeResult(size, ImageView.ScaleType.CENTER_CROP, videoScaleModel)
        } else if (displayRatio >= 0.6666666666666666 ||
            videoWidth.toFloat() / actualScreenSize >= 0.6666666666666666
        ) {
            // This branch is reached if the ratio against the full or the reduced height is at
            // least 2/3. For example, 1080 / 1920 = 0.5625 misses, but 1080 / 1600 = 0.675 enters
            // here.
            val size = SizeCalculator.fitByAspect(
                width,
                height,
                videoHeight,
                videoWidth,
            )

            res = ResizeResult(size, ImageView.ScaleType.FIT_CENTER, VideoScaleModel.FIT)
        } else {
            // This branch covers ratios above 0.5 that stay below 2/3 against both heights.
            val size = SizeCalculator.fitWithNineSixteenLimit(
                width,
                height,
                videoHeight,
                videoWidth,
            )

            val videoScaleModel = pickScaleModel(
                size,
                videoWidth,
                videoHeight,
            )

            res = ResizeResult(size, ImageView.ScaleType.CENTER_CROP, videoScaleModel)
        }

        return res
    }

    private fun pickScaleModel(
        plan: Size,
        videoWidth: Int,
        videoHeight: Int
    ): VideoScaleModel {
        // For example, a 1080x1920 plan against a 720x1280 video gives FILL. If either side falls
        // short, the result is FIT.
        return if (plan.width >= videoWidth &&
            plan.height >= videoHeight
        ) {
            VideoScaleModel.FILL
        } else {
            VideoScaleModel.FIT
        }
    }
}
