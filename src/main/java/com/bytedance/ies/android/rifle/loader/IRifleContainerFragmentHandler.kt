/*
 * Interface for a container hosted as a fragment: loading, switching URLs and visibility
 * callbacks.
 */
package com.bytedance.ies.android.rifle.loader

import androidx.annotation.Keep

@Keep
interface IRifleContainerFragmentHandler : IRifleContainerHandler {
    fun load()

    /* 加载新链接 */
    fun loadNewUrl(url: String)

    fun onShow()

    fun onHide()
}
