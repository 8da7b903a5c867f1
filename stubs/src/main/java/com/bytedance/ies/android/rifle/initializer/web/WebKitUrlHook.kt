// Stand-in for the Rifle hybrid-container SDK (initializer.web.WebKitUrlHook): rewrites a page URL before the web kit loads it.
package com.bytedance.ies.android.rifle.initializer.web

open class WebKitUrlHook {
    /** The URL as given; hosts override to redirect pages. */
    open fun hook(url: String): String = url
}
