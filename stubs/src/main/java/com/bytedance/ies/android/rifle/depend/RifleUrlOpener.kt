// Stand-in for the Rifle hybrid-container SDK (depend.RifleUrlOpener): how the web kit opens schemes and URLs that leave the page.
package com.bytedance.ies.android.rifle.depend

import android.content.Context

interface RifleUrlOpener {
    fun openSchema(context: Context, url: String?, referrer: String?): Boolean

    fun openUrl(context: Context, url: String)
}
