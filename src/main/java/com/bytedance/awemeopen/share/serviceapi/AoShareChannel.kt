package com.bytedance.awemeopen.share.serviceapi

/** The channel the user picked in the host's share panel (Cancel when none). */
enum class AoShareChannel {
    Wechat,
    WechatTimeline,
    QQ,
    QQZone,
    Weibo,
    FeiShu,
    Copy,
    Cancel
}
