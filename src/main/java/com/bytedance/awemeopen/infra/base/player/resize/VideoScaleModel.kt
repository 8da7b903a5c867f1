package com.bytedance.awemeopen.infra.base.player.resize

/** How a video is scaled into its view: whole inside it (FIT) or covering it and cropped (FILL). */
enum class VideoScaleModel {
    FIT,
    FILL
}
