/*
 * A popup fragment that takes its bid from the bullet context, falling back to the base bid, and
 * clears its view cache once its view is destroyed.
 */
package com.bytedance.ies.bullet.base.ui

import com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment

open class SimpleBulletPopupFragment : AbsPopupFragment() {
    override fun getBid(): String {
        return getBulletContext()?.bid ?: super.getBid()
    }

    private var viewCache: HashMap<Any?, Any?>? = null
    override fun clearFindViewByIdCache() {
        viewCache?.clear()
    }



    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
