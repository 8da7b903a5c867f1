package com.ss.android.ad.lynx.template

import com.ss.android.ad.lynx.template.url.ITemplateDataFetcher

/** The ad Lynx templates' shared state: the fetcher that downloads a template or component by url. */
class TemplateManager private constructor() {
    @Volatile
    var templateDataFetcher: ITemplateDataFetcher? = null

    companion object {
        private val instance = TemplateManager()

        @JvmStatic
        fun getInstance(): TemplateManager = instance
    }
}
