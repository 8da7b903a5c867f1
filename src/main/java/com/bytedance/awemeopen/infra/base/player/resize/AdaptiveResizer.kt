/*
 * Chooses between fitting and filling by orientation: it letterbox-fits when the video and the
 * view disagree on being wider than tall, and crop-fills when they agree.
 */
package com.bytedance.awemeopen.infra.base.player.resize

import android.widget.ImageView

class AdaptiveResizer: Resizer {

    override fun resolve(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int): ResizeResult =
        when((dstWidth > dstHeight) xor (srcWidth > srcHeight)) {
            true -> {
                val size = SizeCalculator.fitInside(srcWidth, srcHeight, dstWidth, dstHeight)
                ResizeResult(size, ImageView.ScaleType.FIT_CENTER, VideoScaleModel.FIT)
            }
            false -> {
                val size = SizeCalculator.fillInside(srcWidth, srcHeight, dstWidth, dstHeight)
                ResizeResult(size, ImageView.ScaleType.CENTER_CROP, VideoScaleModel.FILL)
            }
        }
}
