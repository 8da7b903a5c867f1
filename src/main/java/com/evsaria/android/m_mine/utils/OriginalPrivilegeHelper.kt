/*
 * Drives the original privilege popup and a one-time dialog for a tab item. bind parses the item's
 * extra JSON into OriginalPrivilegeData, copies its canShowDialog flag, and hands the data to the
 * popup view. The refresh and canShow calls go straight to that view. showPrivilegeDialog shows
 * the dialog only for a logged-in user whose bound data allows it and while a local setting is
 * unset. On confirm it routes to the tab's schema.
 */
package com.evsaria.android.m_mine.utils

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.router.SmartRouter
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.m_mine.bean.OriginalPrivilegeData
import com.evsaria.android.m_mine.view.R
import com.evsaria.android.m_mine.view.subview.PrivilegePopupView
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.dialog.CommonDialog
import com.evsaria.android.utils.gson.GsonCache

class OriginalPrivilegeHelper(
    private val context: Context,
    private val rootView: View,
    private val userCenterService: IUserCenterService,
    private val privilegePopupView: PrivilegePopupView
) {
    private var canShowDialog = false

    /**
     * The dialog path needs canShowDialog, which only bind sets, so this is assigned before the
     * confirm listener reads it.
     */
    private lateinit var tabItem: MyTabItem

    fun bind(tmpTabItem: MyTabItem) {
        tabItem = tmpTabItem

        var originalPrivilege: OriginalPrivilegeData? = null
        // Malformed extra JSON is reported to the exception monitor and leaves the flag and the
        // popup as earlier binds left them.
        try {
            originalPrivilege =
                    GsonCache.inst().gson?.fromJson(tmpTabItem.extra, OriginalPrivilegeData::class.java)
        } catch (e: Exception) {
            ExceptionMonitor.ensureNotReachHere(e)
        }

        originalPrivilege?.apply {
            // The label is needed because the data class has a property with the same name.
            this@OriginalPrivilegeHelper.canShowDialog = this.canShowDialog
            privilegePopupView.bind(tmpTabItem, this)
        }
    }

    fun refreshPrivilegeView() {
        privilegePopupView.refresh()
    }

    fun canShowPrivilegeView(): Boolean {
        return privilegePopupView.canShow()
    }

    fun showPrivilegeDialog() {
        if (userCenterService.hasLogin()
                && canShowDialog
                && !(SettingService.getInstance().getValue(SettingKeyValues.KEY_LOCAL_ORIGINAL_PRIVILEGE_DIALOG_SHOWN, false))) {
            // The flag is stored before posting, so a second call during the delay finds it set
            // and posts nothing more.
            SettingService.getInstance().setValue(SettingKeyValues.KEY_LOCAL_ORIGINAL_PRIVILEGE_DIALOG_SHOWN, true)
            // The dialog opens 1000 ms after the call.
            rootView.postDelayed({
                val dialogListener =
                        DialogInterface.OnClickListener { _, _ ->
                            SmartRouter.buildRoute(rootView.context, tabItem.tabSchema).open()
                        }
                // Falls back to the default user's name and then to a fixed literal, so the title
                // always has a name.
                val userName =
                        userCenterService.myUserInfo?.name ?: UserInfo.defaultObject()?.name
                        ?: "\u76ae\u76ae\u4fa0"
                // The cancel and close buttons have no listener, so only the confirm button routes
                // anywhere.
                CommonDialog.Builder(context)
                        .setType(1)
                        .setIcon(R.drawable.mine_original_privilege)
                        .setTitle("Hi $userName")
                        .setMessage(context.resources.getString(R.string.mine_tv_original_privilege_desc))
                        .setCancelable(false)
                        .setPositiveButton(context.resources.getString(R.string.mine_tv_original_privilege_confirm), dialogListener)
                        .setNegativeButton(context.resources.getString(R.string.cancel), null)
                        .setCloseButton(true, null)
                        .create()
                        .show()

            }, 1000)
        }
    }
}
