package com.evsaria.android.webui.track

import com.evsaria.android.business_utils.applog.AppLogEvent

/**
 * WebView 加载性能埋点上报工具类
 */
object WebViewEventReporter {

    /**
     * 上报 WebView 加载成功事件
     *
     * @param pageId    页面标识
     * @param url       webview load url
     * @param duration  加载耗时
     */
    @JvmStatic
    fun reportLoadSuccess(pageId: String?, url: String?, duration: Long) {
        // Events without a page id or url are dropped, as are zero or negative durations.
        if (pageId.isNullOrEmpty()) return
        if (url.isNullOrEmpty() || duration <= 0) return

        val event = "webView_load_success"
        newEventBuilder(event)
            .setExtra("duration", duration)
            .setExtra("web_url", stripQuery(url))
            .setPage(pageId)
            .postEvent()
    }

    /**
     * 上报 WebView 加载失败事件
     *
     * @param pageId    页面标识
     * @param url       webview load url
     * @param duration  加载耗时
     */
    @JvmStatic
    fun reportLoadFail(pageId: String?, url: String?, duration: Long) {
        if (pageId.isNullOrEmpty()) return
        // Unlike the success and page-duration events, duration is not checked here, so zero or
        // negative values are still posted.
        if (url.isNullOrEmpty()) return

        val event = "webView_load_fail"
        newEventBuilder(event)
            .setExtra("duration", duration)
            .setExtra("web_url", stripQuery(url))
            .setPage(pageId)
            .postEvent()
    }

    /**
     * 上报 WebView 页面停留时长
     *
     * @param pageId     页面标识
     * @param currentUrl 页面当前 url
     * @param duration   停留时长
     */
    @JvmStatic
    fun reportPageDuration(pageId: String?, currentUrl: String?, duration: Long) {
        if (pageId.isNullOrEmpty()) return
        if (currentUrl.isNullOrEmpty() || duration <= 0) return

        val event = "page_duration"
        newEventBuilder(event)
            .setExtra("duration", duration)
            .setExtra("web_url", stripQuery(currentUrl))
            .setPage(pageId)
            .postEvent()
    }

    // 去掉 url 的 query 部分
    private fun stripQuery(url: String?): String? {
        try {
            if (url != null) {
                return url.split("?")[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url;
    }

    private fun newEventBuilder(event: String): AppLogEvent.Builder {
        return AppLogEvent.Builder.newInstance(event)
    }
}
