package com.evsaria.android.webui.cache

import com.bytedance.article.common.impression.d

/** Gives a web page's impression manager to whoever holds only its WebView (see DependencyCache). */
interface IImpressionProvider {
    fun getImpressionManager(): d
}
