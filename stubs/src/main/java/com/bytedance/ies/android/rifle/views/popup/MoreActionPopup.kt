// Stand-in for the Rifle hybrid-container SDK (views.popup.MoreActionPopup): the title bar's "more" menu: open in browser, copy link, refresh.
package com.bytedance.ies.android.rifle.views.popup

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bytedance.ies.android.rifle.impl.core.R

class MoreActionPopup(private val activity: Activity, private val clickListener: View.OnClickListener?) {
    private val items = linkedMapOf(
        "browser" to Item(R.id.rifle_open_with_browser, R.string.rifle_open_with_browser),
        "copylink" to Item(R.id.rifle_popup_copylink, R.string.rifle_copy_link),
        "refresh" to Item(R.id.rifle_popup_refresh, R.string.rifle_refresh)
    )
    private var window: PopupWindow? = null

    private class Item(val id: Int, val text: Int, var visibility: Int = View.VISIBLE)

    /** visibility is a View visibility (VISIBLE, INVISIBLE, GONE); hidden items are left out of the menu. */
    fun setItemVisibility(key: String, visibility: Int) {
        items[key]?.visibility = visibility
    }

    fun canShow(): Boolean = !activity.isFinishing && items.values.any { it.visibility == View.VISIBLE }

    fun createPopupWindow(listener: View.OnClickListener?): PopupWindow {
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        for (item in items.values) {
            if (item.visibility != View.VISIBLE) continue
            list.addView(TextView(activity).apply {
                id = item.id
                setText(item.text)
                setPadding(32, 24, 32, 24)
                setOnClickListener(listener ?: clickListener)
            })
        }
        val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window = popup
        return popup
    }

    fun dismiss() {
        window?.dismiss()
        window = null
    }
}
