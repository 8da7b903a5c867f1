package com.bytedance.awemeopen.bizmodels.share

/** The share panel's channels, and Cancel when the panel is closed without one. */
enum class ShareChannel {
    Wechat,
    WechatTimeline,
    QQ,
    QQZone,
    Weibo,
    FeiShu,
    Copy,
    Cancel
}
