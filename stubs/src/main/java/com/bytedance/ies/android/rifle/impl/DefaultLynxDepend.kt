// Stand-in for the Rifle hybrid-container SDK (impl.DefaultLynxDepend): what the Lynx kit asks of the host: opening a scheme.
package com.bytedance.ies.android.rifle.impl

import android.content.Context
import com.bytedance.ies.android.rifle.utils.AppJumpUtils

class DefaultLynxDepend {
    fun openSchema(context: Context, url: String?): Boolean = AppJumpUtils.openScheme(context, url, null)
}
