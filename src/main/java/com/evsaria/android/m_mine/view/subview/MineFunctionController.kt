/*
 * Sorts a list of tab items between two helpers by type. Type-3 items go to the MyTabController
 * together with a flag that says whether the list holds any type-4 item. Type-4 items are bound to
 * the OriginalPrivilegeHelper, and every other type is ignored. refresh and release only forward
 * to the helpers. Each method first offers the call to PatchProxy and returns at once when it
 * reports isSupported.
 */
package com.evsaria.android.m_mine.view.subview

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.m_mine.utils.MyTabController
import com.evsaria.android.m_mine.utils.OriginalPrivilegeHelper

class MineFunctionController(
    private val tabLayoutManager: OriginalPrivilegeHelper,
    private val tabHelper: MyTabController
) {

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun dispatchTabItems(dataList: ArrayList<MyTabItem>) {
        if (PatchProxy.proxy(arrayOf(dataList), this, changeQuickRedirect, false, 16312).isSupported) {
            return
        }

        // The flag is computed over the whole list before the loop, so a type-3 item still sees a
        // type-4 item that comes after it. For example, types [3, 4] pass true. An empty list does
        // nothing.
        val hasPrivilegeInfo = dataList.any { it.type == 4 }
        dataList.forEach {
            when (it.type) {
                3 -> {
                    handleRedDotTabItem(hasPrivilegeInfo, it)
                }
                4 -> {
                    handleTabItem(it)
                }
            }
        }
    }

    fun refresh() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16315).isSupported) {
            return
        }
        // The privilege dialog is shown only when the helper allows it, so calling refresh
        // repeatedly shows nothing extra unless canShowPrivilegeView is true again.
        if (tabLayoutManager.canShowPrivilegeView()) {
            tabLayoutManager.showPrivilegeDialog()
        }
    }


    fun release() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16311).isSupported) {
            return
        }
        // The privilege view is refreshed before the tab helper.
        tabLayoutManager.refreshPrivilegeView()
        tabHelper.refresh()
    }

    private fun handleTabItem(item: MyTabItem) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 16313).isSupported) {
            return
        }
        tabLayoutManager.bind(item)
    }

    private fun handleRedDotTabItem(hasPrivilegeInfo: Boolean, item: MyTabItem) {
        if (PatchProxy.proxy(arrayOf(hasPrivilegeInfo, item), this, changeQuickRedirect, false, 16316).isSupported) {
            return
        }
        tabHelper.updateTabItem(hasPrivilegeInfo, item)
    }

}
