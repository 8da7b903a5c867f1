package com.bytedance.android.ad.rewarded.web

/** Finds a shown web container by its key. */
interface WebViewLookup {
    fun getView(key: String?): WebContainer?
}
