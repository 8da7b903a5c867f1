package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import com.bytedance.awemeopen.bizmodels.share.ShortUrlResponse
import com.bytedance.awemeopen.infra.support.ThrowableResult

private class ShortUrlDescForwarder(
    val shareData: AwemeShareData,
    val callback: (ThrowableResult<String>) -> Unit
) : (ThrowableResult<ShortUrlResponse>) -> Unit {

    // Puts the short URL into the aweme's share description template, or passes it on as is
    override fun invoke(got: ThrowableResult<ShortUrlResponse>) {
        callback.invoke(got.map { res ->
            shareData.aweme.shareInfo?.shareLinkDesc.let {
                // The template "Watch %s" with the short URL "abc" gives "Watch abc".
                if (it.isNullOrEmpty()) res.shortUrl else String.format(it, res.shortUrl)
            }
        })
    }
}
