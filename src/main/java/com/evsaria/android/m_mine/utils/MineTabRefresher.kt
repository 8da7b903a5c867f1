/*
 * Rebuilds the profile page's tab entrances by merging configured items from MineTabLoader with
 * locally built ones: feedback, an optional lab center, settings and an optional privacy setting.
 * It then routes them by type: 3 and 4 go to the top controller, 9 to the wallet entrance holder,
 * and all others to the bottom grid. rebuildTabs releases and clears both views before
 * dispatching, so each call replaces the tabs rather than appending. labCenterEnabled is written
 * while building the local items and read by onWalletStyleChanged to decide whether a full rebuild
 * runs.
 */
package com.evsaria.android.m_mine.utils

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_developer.IDeveloperService
import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.m_mine.privacy.PrivacySettings
import com.evsaria.android.m_mine.view.R
import com.evsaria.android.m_mine.view.subview.MineFunctionController
import com.evsaria.android.m_mine.view.subview.MineFunctionGrid
import com.evsaria.android.m_mine.view.subview.MyNewWalletViewHolder
import com.evsaria.android.social.base.settings.SettingService

/**
 * Sorts tab items into the top row, the bottom grid and the wallet entrance.
 */
class MineTabRefresher(
    private val context: Context,
    private val topTabsView: MineFunctionController,
    private val bottomTabsView: MineFunctionGrid,
    private val walletEntranceView: MyNewWalletViewHolder
) {

    private var labCenterEnabled = false  // 上次 build 时 Lab 入口是否启用

    /**
     * Does nothing unless the caller reports a tab change.
     */
    fun refreshTabsIfNeeded(invokeFromTabChanged: Boolean) {
        if (invokeFromTabChanged) {
            topTabsView.refresh()
        }
    }

    fun refreshTabs() {
        topTabsView.refresh()
    }

    fun onWalletStyleChanged(isNewWalletStyle: Boolean?) {
        // A null style counts as false, so in that case the rebuild runs only when the stored flag
        // is true.
        if (labCenterEnabled != (isNewWalletStyle == true)) {
            rebuildTabs()
        }
    }

    fun rebuildTabs() {
        // Read once before the loop, so every wallet item in this pass uses the same setting. It
        // is false when unset.
        val walletNewStyle = isWalletNewStyle()
        val tabItems = arrayListOf<MyTabItem>()
        tabItems.addAll(MineTabLoader(context).loadTabItems())
        // Configured items come first, so in each destination they stay ahead of the local ones.
        tabItems.addAll(buildTabItems(context))

        // Clearing both views first keeps a repeated call from leaving earlier items behind.
        topTabsView.release()
        bottomTabsView.clear()

        val topTabs = arrayListOf<MyTabItem>()
        val bottomTabs = arrayListOf<MyTabItem>()
        tabItems.forEach {
            if (it.type == 3 || it.type == 4) {
                topTabs.add(it)
            } else if (it.type == 9) {
                // 钱包入口：新样式时单独展示，否则放入底部列表
                walletEntranceView.bind(it)
                // In the new style the wallet item appears only in the holder. Otherwise it also
                // goes to the bottom grid and the holder's new-style view is hidden.
                if (walletNewStyle) {
                    walletEntranceView.setNewWalletVisible()
                } else {
                    bottomTabs.add(it)
                    walletEntranceView.setNewWalletVisible(false)

                }
            } else {
                bottomTabs.add(it)
            }
        }

        topTabsView.dispatchTabItems(topTabs)
        bottomTabsView.bindItems(bottomTabs)
    }

    private fun isWalletNewStyle() : Boolean {
        return SettingService.getInstance()
                .getValue("bds_wallet_entrance_is_new_style", false, SettingKeyValues.KEY_BDS_SETTINGS)
    }

    private fun buildTabItems(context: Context): MutableList<MyTabItem> {
        val myTabItems = mutableListOf<MyTabItem>()
        val feedBackTabItem = MyTabItem().apply {
            tabName = context.resources.getString(R.string.mine_tv_my_feedback)
            // Local items use types near Integer.MIN_VALUE, none of which is 3, 4 or 9, so they
            // all land in the bottom grid in the order feedback, lab, settings, privacy.
            type = Integer.MIN_VALUE + 1
            eventParams = context.resources.getString(R.string.mine_more_functions_tab_extra_params, "opinion")
        }
        myTabItems.add(feedBackTabItem)

        // 根据开发者的开关来 显示/隐藏 Lab 入口
        val developerService = ServiceManager.getService(IDeveloperService::class.java)
        // A missing developer service counts as disabled.
        labCenterEnabled = (developerService != null) && developerService.canShowLabCenter() // 缓存起来, 用于检测
        if (labCenterEnabled) {
            val labTabItem = MyTabItem()
            labTabItem.tabName = context.resources.getString(R.string.developer_lab_center_title)
            labTabItem.type = 6
            labTabItem.tabSchema = "//lab/center"
            myTabItems.add(labTabItem)
        }

        val settingTabItem = MyTabItem().apply {
            tabName = context.resources.getString(R.string.profile_tv_my_setting)
            type = Integer.MIN_VALUE
            tabSchema = "//user/setting?tag=tag_setting_fragment"
            eventParams = context.resources.getString(R.string.mine_more_functions_tab_extra_params, "option")
        }
        myTabItems.add(settingTabItem)

        if (PrivacySettings.isV2Enabled()) {
            val privacySettingTabItem = MyTabItem().apply {
                tabName = context.resources.getString(R.string.profile_tv_my_privacy_setting)
                type = Integer.MIN_VALUE + 2
                tabSchema = "//user/setting?tag=tag_privacy_setting_fragment"
            }
            myTabItems.add(privacySettingTabItem)
        }
        return myTabItems
    }
}
