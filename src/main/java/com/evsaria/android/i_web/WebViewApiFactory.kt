package com.evsaria.android.i_web

/** The web page opener (create(context, url).open()) under the name some callers use. */
typealias WebViewApiFactory = WebPageBuilder
