/*
 * Acts as the fallback that fetches template bytes by URL through TemplateManager's data fetcher.
 * A non-null result is stored in ComponentDataLruCache under the same URL.
 */
package com.ss.android.ad.lynx.components.dynamic.handler

import com.ss.android.ad.lynx.components.dynamic.ComponentDataLruCache
import com.ss.android.ad.lynx.template.TemplateManager

class FetchUrlHandler: AbsComponentDataHandler() {

    override fun canHandle(): Boolean {
        return !params?.sUrl.isNullOrEmpty()
    }

    override fun doHandle(): ByteArray? {
        // With no fetcher configured this yields null, and the task reports failure.
        return TemplateManager.getInstance().templateDataFetcher?.fetch(params?.sUrl)
    }

    override fun onHandleSuccess(result: ByteArray) {
        ComponentDataLruCache.putDataByUrl(params?.sUrl, result)
    }
}
