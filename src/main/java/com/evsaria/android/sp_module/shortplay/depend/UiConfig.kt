package com.evsaria.android.sp_module.shortplay.depend

import android.content.Context

/**
 * The url is passed through unchanged, with no checking at this level.
 */
interface UiConfig {
    fun openNativePage(context: Context, url: String)
}
