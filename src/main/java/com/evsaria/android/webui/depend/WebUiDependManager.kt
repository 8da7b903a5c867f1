/*
 * A process-wide holder that may be read and set from any thread; @Volatile makes each set visible
 * to later gets on other threads. Downloads stay allowed until setDownloadEnabled(false).
 */
package com.evsaria.android.webui.depend

import com.evsaria.android.webui.WebUiDepend

/** Holds the app's WebUiDepend and whether web pages may download files. */
object WebUiDependManager {
    @Volatile
    private var depend: WebUiDepend? = null

    @Volatile
    private var downloadEnabled = true

    @JvmStatic
    fun getDepend(): WebUiDepend? = depend

    @JvmStatic
    fun setDepend(depend: WebUiDepend?) {
        this.depend = depend
    }

    @JvmStatic
    fun isDownloadEnabled(): Boolean = downloadEnabled

    @JvmStatic
    fun setDownloadEnabled(enabled: Boolean) {
        downloadEnabled = enabled
    }
}
