package com.bytedance.awemeopen.export.api.card.small.uimodel

import androidx.annotation.Keep

/** One small video card: the video (aid), its author, the impression it came with, its title and cover. */
@Keep
class SmallCardModel(
    val aid: String,
    val authorOpenId: String,
    val imprId: String?,
    val videoTitle: String?,
    val coverModel: AosSmallVideoCardCoverModel = AosSmallVideoCardCoverModel()
)
