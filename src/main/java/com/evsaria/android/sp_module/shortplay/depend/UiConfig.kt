package com.evsaria.android.sp_module.shortplay.depend

import android.content.Context

/**
 * The url is passed through unchanged, with no checking at this level.
 */
interface UiConfig {
    fun openPage(context: Context, url: String)

    /** Shows a short message (the host shows it through openPage). */
    fun showToast(context: Context, msg: String) = openPage(context, msg)
}
