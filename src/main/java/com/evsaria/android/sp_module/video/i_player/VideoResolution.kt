/*
 * Maps a resolution index to its label. The indices do not follow size order (5 is 240p, 7 is 2k),
 * and any value outside 0 to 7 yields "unknown".
 */
package com.evsaria.android.sp_module.video.i_player

class VideoResolution {

    companion object {
        fun toLabel(value: Int): String {
            return when (value) {
                0 -> "360p"
                1 -> "480p"
                2 -> "720p"
                3 -> "1080p"
                4 -> "4k"
                5 -> "240p"
                6 -> "540p"
                7 -> "2k"
                else -> "unknown"
            }
        }
    }
}
