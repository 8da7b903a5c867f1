/*
 * Groups a nullable ad model with nullable log tag and refer strings.
 */
package com.evsaria.android.superb.m_ad.wc_miniapp

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel

class MiniAppModelArgs(

        /**
         * 广告Model对象
         */
        val adModel: AdModel?,
        val logTag: String?,
        val logRefer: String?
) {
}
