package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model

/** How slide photos are scaled: to fit the page, or chosen by each photo's aspect ratio. */
enum class ScaleType {
    AUTO_MODE,
    FIT_CENTER
}
