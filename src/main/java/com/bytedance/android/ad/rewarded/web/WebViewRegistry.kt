/*
 * Maps string keys to containers through weak references, so entries never keep a container alive;
 * a collected container reads back as null.
 */
package com.bytedance.android.ad.rewarded.web

import com.bytedance.android.ad.rewarded.service.ServiceLocator

import java.lang.ref.WeakReference

/**
 * 管理WebView的容器
 */
object WebViewRegistry : WebViewLookup {

    private val views = mutableMapOf<String, WeakReference<WebContainer>>()

    /**
     * Runs on first access to this object; register keeps any earlier WebViewLookup.
     */
    init {
        ServiceLocator.registerInstance(WebViewLookup::class.java, this)
    }

    fun putView(key: String?, view: WebContainer?) {
        key ?: return
        if (view != null) {
            views[key] = WeakReference(view)
        } else {
            views.remove(key)
        }
    }

    override fun getView(key: String?): WebContainer? {
        key ?: return null
        return views[key]?.get()
    }
}
