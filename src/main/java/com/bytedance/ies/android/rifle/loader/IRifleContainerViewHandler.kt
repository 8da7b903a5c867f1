/*
 * Handler of a container used as a view: release, URL and script loading, a view hash code, and
 * show and dismiss callbacks.
 */
package com.bytedance.ies.android.rifle.loader

import android.view.View
import androidx.annotation.Keep

@Keep
interface IRifleContainerViewHandler : IRifleContainerHandler {
    fun release()

    fun getViewHashCode(): Int

    fun getRifleView(): View

    fun loadNewUrl(url: String)

    fun loadWebViewScript(url: String)

    fun onViewShow()

    fun onViewDismiss()
}
