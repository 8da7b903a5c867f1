/*
 * Creates a View around a given WebView, and may return null.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import android.content.Context
import android.view.View
import android.webkit.WebView

interface ContainerViewFactory {
    fun createView(context: Context, view: WebView): View?
}
