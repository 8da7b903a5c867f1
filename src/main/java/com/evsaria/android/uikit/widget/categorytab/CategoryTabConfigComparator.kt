/*
 * Decides whether two tab color configs would look the same by comparing their five color strings,
 * with null and empty treated as equal. Both methods first let PatchProxy answer and return its
 * result when it reports support.
 */
package com.evsaria.android.uikit.widget.categorytab

import android.text.TextUtils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object CategoryTabConfigComparator {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun isSameConfig(
        aConfig: CategoryTabColorConfig,
        bConfig: CategoryTabColorConfig
    ): Boolean {
        val result = PatchProxy.proxy(arrayOf(aConfig, bConfig), this, changeQuickRedirect, false, 30368)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // title and badgeInfo are not compared, so configs that differ only in those count as the
        // same.
        return isSameString(aConfig.textColor, bConfig.textColor)
                && isSameString(aConfig.backgroundColor, bConfig.backgroundColor)
                && isSameString(aConfig.selectedBackgroundColor, bConfig.selectedBackgroundColor)
                && isSameString(aConfig.selectedTextColor, bConfig.selectedTextColor)
                && isSameString(aConfig.unselectedTextColor, bConfig.unselectedTextColor)
    }

    fun isSameString(s1: String?, s2: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf(s1, s2), this, changeQuickRedirect, false, 30367)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Null and empty count as one value, so isSameString(null, "") is true while
        // isSameString(null, "#FFF") is false.
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            return true
        }

        var isEqual = false
        s1?.apply {
            s2?.let {
                if (it.contentEquals(this)) {
                    isEqual = true
                }
            }
        }
        return isEqual
    }
}
