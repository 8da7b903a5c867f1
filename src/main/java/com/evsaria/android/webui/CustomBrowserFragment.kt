package com.evsaria.android.webui

/**
 * A standard page that business pages extend (welfare, feed tab pages) with their own layout.
 */
open class CustomBrowserFragment : DefaultBrowserFragment()
