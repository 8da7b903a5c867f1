package com.evsaria.android.web.scheme

import android.content.Context

/**
 * Opens URLs of one scheme that a web page navigates to (tel:, weixin://, the app's own scheme).
 * The page host asks canHandle, then handleUrl; true means the page must not load the URL itself.
 */
interface SchemeHandler {
    val scheme2: String

    fun canHandle(url: String?): Boolean

    fun handleUrl(context: Context?, url: String?): Boolean
}
