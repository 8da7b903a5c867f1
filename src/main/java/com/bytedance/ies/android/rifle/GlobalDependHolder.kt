/*
 * Gives internal code one lookup for the global app dependency, which returns null.
 */
package com.bytedance.ies.android.rifle

import com.bytedance.ies.android.rifle.initializer.depend.global.GlobalAppDepend

internal object GlobalDependHolder {
    internal fun getGlobalDepend(): GlobalAppDepend? {
        return null
    }
}
