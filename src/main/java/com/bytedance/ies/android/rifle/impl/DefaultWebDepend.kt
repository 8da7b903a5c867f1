/*
 * Default URL opener for the web container: schemes go through AppJumpUtils and plain URLs through
 * UrlUtils3.
 */
package com.bytedance.ies.android.rifle.impl

import android.content.Context

import com.bytedance.ies.android.rifle.utils.AppJumpUtils
import com.bytedance.ies.android.rifle.utils.UrlUtils3
import com.bytedance.ies.android.rifle.depend.RifleUrlOpener

class DefaultWebDepend : RifleUrlOpener {
    /**
     * Returns whatever AppJumpUtils.openScheme reports.
     */
    override fun openSchema(context: Context, url: String?, referrer: String?): Boolean =
            AppJumpUtils.openScheme(context, url, null)

    override fun openUrl(context: Context, url: String) {
        UrlUtils3.openUrl(context, url)
    }
}
