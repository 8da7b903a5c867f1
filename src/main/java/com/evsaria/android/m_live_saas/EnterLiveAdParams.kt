package com.evsaria.android.m_live_saas

/**
 * 进入直播间的广告参数
 */
class EnterLiveAdParams(
    var creativeId: Long? = null,
    var logExtra: String? = null,
    var actionExtra: String? = null
)
