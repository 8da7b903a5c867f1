package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

/**
 * Page 完成监听器
 */
interface PageCompletionListener {
    /**
     * 当前 Page 完成(轮播完)
     */
    fun onPageCompleted()
}
