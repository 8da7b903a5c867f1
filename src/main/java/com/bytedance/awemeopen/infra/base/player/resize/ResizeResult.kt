/*
 * One resize decision: the target size plus the cover and video scale modes chosen with it.
 */
package com.bytedance.awemeopen.infra.base.player.resize

import android.util.Size
import android.widget.ImageView

class ResizeResult(val size: Size, val coverScaleType: ImageView.ScaleType, val videoScaleModel: VideoScaleModel)
