package com.bytedance.awemeopen.apps.framework.base.view.refresh

/** Told by LoadMoreFrameLayout when the feed reached its end and should load the next page. */
interface LoadMoreListener {
    fun onLoadMore()
}
