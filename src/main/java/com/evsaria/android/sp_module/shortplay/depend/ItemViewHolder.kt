/*
 * View holder built by AdDepend.createViewHolder: its view plus lifecycle callbacks.
 */
package com.evsaria.android.sp_module.shortplay.depend

import android.view.View

interface ItemViewHolder {
    fun getItemView(): View
    fun onShow()
    fun onHide()
    fun setActive(active: Boolean)
    fun onRecycle()
    fun onRelease()
}
