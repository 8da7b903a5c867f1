/*
 * Exposes an optional VideoModel along with playing and muted flags.
 */
package com.evsaria.android.sp_module.sp_feed.api

import com.evsaria.android.base.model.VideoModel

interface VideoModelProvider {
    val videoModel: VideoModel?
    val isPlaying: Boolean
    val isMuted: Boolean
}
