/*
 * Resizer that always fits the video inside the view, pairing that size with FIT_CENTER for the
 * cover and FIT for the video.
 */
package com.bytedance.awemeopen.infra.base.player.resize

import android.widget.ImageView

class FitResizer: Resizer {

    override fun resolve(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int): ResizeResult {
        val size = SizeCalculator.fitInside(srcWidth, srcHeight, dstWidth, dstHeight)
        return ResizeResult(size, ImageView.ScaleType.FIT_CENTER, VideoScaleModel.FIT)
    }
}
