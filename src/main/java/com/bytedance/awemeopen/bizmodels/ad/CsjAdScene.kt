package com.bytedance.awemeopen.bizmodels.ad

/** Where a CSJ (fit-container) ad is shown: in the recommend feed or the follow feed. */
enum class CsjAdScene {
    FIT_CONTAINER_FEED,
    FIT_CONTAINER_FOLLOW
}
