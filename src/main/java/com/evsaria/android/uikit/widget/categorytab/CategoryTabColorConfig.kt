/*
 * Holds a category tab's color strings and turns the text colors into color ints, falling back to
 * fixed defaults whenever a string can't be parsed. CategoryTabItemView reads the selected and
 * unselected getters when it styles its text. Every accessor with a proxy check first lets
 * PatchProxy answer, and returns that result in place of the normal one when the proxy reports
 * support.
 */
package com.evsaria.android.uikit.widget.categorytab

import android.graphics.Color

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CategoryTabColorConfig {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val defaultTextColor = "#192734"
        private const val defaultDimTextColor = "#99192734"
    }

    /**
     * The assignment is skipped when the proxy reports support, so title then keeps its previous
     * value.
     */
    var title: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 30374).isSupported) {
                return
            }
            field = value
        }

    var textColor: String? = "#FFFFFF"
    var backgroundColor: String? = "#F9F9F9"
    // 选中时背景色
    var selectedBackgroundColor: String? = "#FFF0F3"
    var selectedTextColor: String? = defaultDimTextColor
    var unselectedTextColor: String? = defaultTextColor
    // 角标信息
    var badgeInfo: TabBadgeInfo? = null

    val textColorInt: Int
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30375)
            if (result.isSupported) {
                return result.result as Int
            }

            return try {
                Color.parseColor(textColor)
            } catch (e: Exception) {
                Color.parseColor("#FFFFFF")
            }
        }

    val selectedTextColorInt: Int
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30376)
            if (result.isSupported) {
                return result.result as Int
            }

            return try {
                Color.parseColor(selectedTextColor)
            } catch (e: Exception) {
                Color.parseColor(defaultDimTextColor)
            }
        }

    val unselectedTextColorInt: Int
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30373)
            if (result.isSupported) {
                return result.result as Int
            }

            return try {
                Color.parseColor(unselectedTextColor)
            } catch (e: Exception) {
                Color.parseColor(defaultTextColor)
            }
        }
}
