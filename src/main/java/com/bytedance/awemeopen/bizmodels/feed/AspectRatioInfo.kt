package com.bytedance.awemeopen.bizmodels.feed

import java.io.Serializable

/**
 * The crop that SizeCalculator.cropToRatio applies to a video shown full screen, as fractions of
 * the video's size; a null value leaves that part uncropped.
 */
class AspectRatioInfo : Serializable {
    var leftRatio: Double? = null
    var topRatio: Double? = null
    var rightRatio: Double? = null
    var bottomRatio: Double? = null
}
