package com.evsaria.superb.m_feedui_common.util

/**
 * The box a feed video is laid out in (ratios are width / height). The inline box is 3:2 (the
 * short screen side divided by 1.5 gives its height); a video at or below ratio 1 (square or
 * portrait) counts as vertical; below 3:4 it is tall and may grow to the short side / 0.75.
 * Callers name these values differently.
 */
object VideoRatioHelper {
    private const val BOX_RATIO = 1.5f
    private const val VERTICAL_THRESHOLD = 1.0f
    private const val TALL_THRESHOLD = 0.75f
    private const val TALL_HEIGHT_RATIO = 0.75f
    private const val NORMAL_HEIGHT_RATIO = 1.0f

    @JvmStatic fun getMaxBoxRatio(): Float = BOX_RATIO
    @JvmStatic fun getDefaultAspectRatio(): Float = BOX_RATIO

    @JvmStatic fun getRatioThreshold(): Float = VERTICAL_THRESHOLD
    @JvmStatic fun getNormalRatioThreshold(): Float = VERTICAL_THRESHOLD
    @JvmStatic fun getVerticalAspectRatio(): Float = VERTICAL_THRESHOLD
    @JvmStatic fun getDefaultRatio(): Float = VERTICAL_THRESHOLD
    @JvmStatic fun getMinAspectRatio(): Float = VERTICAL_THRESHOLD
    @JvmStatic fun getPortraitRatio(): Float = VERTICAL_THRESHOLD

    @JvmStatic fun getTallRatioThreshold(): Float = TALL_THRESHOLD
    @JvmStatic fun getTallHeightRatio(): Float = TALL_HEIGHT_RATIO
    @JvmStatic fun getNormalHeightRatio(): Float = NORMAL_HEIGHT_RATIO

    /** Delay (ms) before a feed video starts playing, from the server's play_defer_time. */
    @Volatile
    private var playDelayTime = 0

    @JvmStatic fun setPlayDelayTime(delayMs: Int) {
        playDelayTime = delayMs
    }

    @JvmStatic fun getPlayDelayTime(): Int = playDelayTime
}
