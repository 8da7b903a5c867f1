/*
 * Converts a ShareLink into a ShareInfo by passing desc and url, in that order.
 */
package com.bytedance.awemeopen.domain.share

import com.bytedance.awemeopen.bizmodels.share.ShareLink
import com.bytedance.awemeopen.share.serviceapi.ShareInfo

internal object ShareLinkToInfoMapper : (ShareLink) -> ShareInfo {
    override fun invoke(link: ShareLink): ShareInfo {
        return ShareInfo(link.desc, link.url)
    }
}
