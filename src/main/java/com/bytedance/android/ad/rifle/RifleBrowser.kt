/*
 * Holds an optional handler for http URLs; handleHttpUrl returns false until one is set.
 */
package com.bytedance.android.ad.rifle

@Suppress("unused")
object RifleBrowser {
    lateinit var openBrowserHandler: (httpUrl: String) -> Boolean

    fun handleHttpUrl(httpUrl: String): Boolean {
        return if (::openBrowserHandler.isInitialized) {
            openBrowserHandler.invoke(httpUrl)
        } else {
            false
        }
    }

    /**
     * Drops the suffix: "0.5.0-rc.23" becomes "0.5.0".
     */
    fun getVersion(): String = "0.5.0-rc.23".substringBefore('-')
}
