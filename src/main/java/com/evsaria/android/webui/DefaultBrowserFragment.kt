package com.evsaria.android.webui

import com.evsaria.android.m_web.scheme.BdsSchemeHandler
import com.evsaria.android.m_web.scheme.DefaultUrlSchemeHandler
import com.evsaria.android.m_web.scheme.TelSchemeHandler
import com.evsaria.android.m_web.scheme.WeixinSchemeHandler
import com.evsaria.android.web.BaseBrowserFragment

/**
 * The app's standard page: the base page with the app's scheme handlers (tel:, bds:, the app
 * scheme, WeChat pay) and scroll reporting.
 */
open class DefaultBrowserFragment : BaseBrowserFragment() {

    interface ScrollListener {
        fun onPositionChanged(position: Int)

        fun onScrollChanged(scrollY: Int, scrollRange: Int, prevScrollY: Int, prevScrollRange: Int)
    }

    private var scrollListener: ScrollListener? = null
    private var embedded = false

    init {
        addSchemeHandler(TelSchemeHandler())
        addSchemeHandler(BdsSchemeHandler())
        addSchemeHandler(DefaultUrlSchemeHandler())
        addSchemeHandler(WeixinSchemeHandler())
    }

    open fun setPageListener(listener: PageLoadListener?) {
        setPageLoadListener(listener)
    }

    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
        webView?.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val range = webView?.let { (it.contentHeight * it.scale).toInt() } ?: 0
            scrollListener?.onScrollChanged(scrollY, range, oldScrollY, range)
        }
    }

    /** Embedded pages (inside a feed tab) leave back handling to their host. Set before the view is created. */
    fun setEmbedded(embedded: Boolean) {
        this.embedded = embedded
    }

    fun isEmbedded(): Boolean = embedded

    /** Embedded pages also leave the first load to their host (a feed tab loads when it is shown). */
    override fun loadsUrlOnViewCreated(): Boolean = !embedded

    override fun onBackPressed(): Boolean = !embedded && super.onBackPressed()
}
