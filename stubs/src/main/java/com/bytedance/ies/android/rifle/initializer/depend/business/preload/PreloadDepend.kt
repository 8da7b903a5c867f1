// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.preload.PreloadDepend): which resources a host preloads for a page.
package com.bytedance.ies.android.rifle.initializer.depend.business.preload

interface PreloadDepend {
    fun preloadUrls(): List<String> = emptyList()
}
