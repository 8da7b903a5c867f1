/*
 * Passes tab-item updates and refreshes to an ImmersiveAdPresenter, and its companion tracks which
 * creator-center activity ids are already recorded. Recorded ids live in one local setting as a
 * comma-terminated string such as "12,34,". getUnseenActivityId reads it to find the first
 * unrecorded id, and saveActivityIds appends new ids to it, so once an id is saved it is no longer
 * returned as unseen.
 */
package com.evsaria.android.m_mine.utils

import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.m_mine.view.subview.ImmersiveAdPresenter
import com.evsaria.android.mi.usercenter.model.UserCreationData
import com.evsaria.android.social.base.settings.SettingService

class MyTabController(private val subView: ImmersiveAdPresenter) {

    fun updateTabItem(enabled: Boolean, tabItem: MyTabItem) {
        // The Boolean is handed to the proxy as a byte, 1 for true and 0 for false.
        val patch = PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte(), tabItem),
            this, changeQuickRedirect, false, 16093)
        if (patch.isSupported)
            return

        subView.updateTabItem(enabled, tabItem)
    }

    fun refresh() {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0),
                this, changeQuickRedirect, false, 16094)
        if (patch.isSupported)
            return

        subView.refresh()
    }

    companion object CreatorCenterHelper {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun getUserCreationData(): UserCreationData? {
            val patch = PatchProxy.proxy(arrayOfNulls<Any>(0),
                    CreatorCenterHelper, changeQuickRedirect, false, 16091)
            if (patch.isSupported) {
                return patch.result as UserCreationData?
            }

            return MineTabLoader.getCreationData()
        }

        /**
         * 返回第一个本地未记录的活动 id
         */
        fun getUnseenActivityId(tabItem: MyTabItem) : Long{
            val patch = PatchProxy.proxy(arrayOf<Any>(tabItem),
                    CreatorCenterHelper, changeQuickRedirect, false, 16090)
            if (patch.isSupported) {
                return patch.result as Long
            }

            // Int.MIN_VALUE widened to Long is the no-result value, returned both for an empty id
            // list and when every id is already recorded.
            if (tabItem.activityIds.isEmpty()) {
                return Int.MIN_VALUE.toLong()
            }

            val local : String = SettingService.getInstance().getValue("__local__bds_show_creator_center_activities", "")
            if (TextUtils.isEmpty(local)) {
                return tabItem.activityIds[0]
            }
            for (activityId in tabItem.activityIds) {
                // The leading comma makes each stored id comma-delimited on both sides, so only
                // whole ids match: local "12,34," becomes ",12,34,", and for ids [2, 34] ",2," is
                // not found, so 2 is returned although "2" occurs inside "12".
                if (!",$local".contains(",$activityId,")) {
                    return activityId
                }
            }

            return Int.MIN_VALUE.toLong()
        }

        fun saveActivityIds(tabItem: MyTabItem) {
            val patch = PatchProxy.proxy(arrayOf<Any>(tabItem),
                    CreatorCenterHelper, changeQuickRedirect, false, 16092)
            if (patch.isSupported) {
                return
            }

            val activityIds = tabItem.activityIds
            if (activityIds.isEmpty()) {
                return
            }

            var activityIdsToSave = ""
            val local : String = SettingService.getInstance().getValue("__local__bds_show_creator_center_activities", "")
            for (activityId in activityIds) {
                // With an empty local string every id is appended; otherwise only ids not yet
                // stored, each followed by a comma to keep the format: local "12," and ids [12, 7]
                // store "12,7,".
                if (TextUtils.isEmpty(local) || !",$local".contains(",$activityId,")) {
                    activityIdsToSave += "$activityId,"
                }
            }

            // Nothing is written when every id was already stored.
            if (!TextUtils.isEmpty(activityIdsToSave)) {
                SettingService.getInstance().setValue("__local__bds_show_creator_center_activities", "$local$activityIdsToSave")
            }

        }
    }
}
