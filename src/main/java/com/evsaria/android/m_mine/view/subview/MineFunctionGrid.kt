/*
 * Builds the cells of the functions grid. bindItems reads the login state once, then inflates one
 * cell per item into the container and sets its name, icon, red dot, width, top margin and a click
 * listener from the shared FunctionItemClickFactory. Red-dot state is kept per tab name in
 * SettingService under one fixed key. The click listener hides the dot and writes that key, so
 * later binds keep the dot hidden. A click goes to MineTabRouter first, then through a readiness
 * check for types 7 and 8, then to schema routing or to routing by type. bindItems only adds
 * cells, so binding again without clear keeps the old cells.
 */
package com.evsaria.android.m_mine.view.subview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.live.LivePluginHelper
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.m_mine.helper.MineTabRouter
import com.evsaria.android.m_mine.report.click.ClickTracker
import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.m_mine.view.R
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.bytedance.common.utility.UIUtils as ScreenUtils

class MineFunctionGrid(val container: ViewGroup, val context: Context) {

    private var hasLogin: Boolean = false
    private var userCenterService: IUserCenterService? = ServiceManager.getService(IUserCenterService::class.java)
    private var itemWidth: Int = 0

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * One shared factory, also used by MyNewWalletViewHolder. Its listeners call back into
         * this instance for the readiness checks.
         */
        val clickListenerFactory = FunctionItemClickFactory()
    }
    
    fun bindItems(dataList: ArrayList<MyTabItem>) {
        if (PatchProxy.proxy(arrayOf(dataList), this, changeQuickRedirect, false, 16331).isSupported) {
            return
        }
        // When the service lookup gives null, the user counts as logged out.
        hasLogin = userCenterService?.hasLogin() ?: false

        dataList.forEachIndexed { index, myTabItem ->
            addItemView(container, index, myTabItem)
        }
    }

    fun clear() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16330).isSupported) {
            return
        }
        container.removeAllViews()
    }

    private fun addItemView(group: ViewGroup, index: Int, item: MyTabItem?) {
        if (PatchProxy.proxy(arrayOf(group, index, item), this, changeQuickRedirect, false, 16329).isSupported) {
            return
        }
       // A skipped item still uses up its index, so later items keep their row numbers. For
       // example, if index 3 is skipped, index 4 is still row 1.
       if (item == null || TextUtils.isEmpty(item.tabName)) return

        val itemView = LayoutInflater.from(context).inflate(R.layout.mine_more_function_item, group, false)

        val redDot = itemView.findViewById<View>(R.id.mine_function_item_red_dot)!!
        val functionsName: TextView = itemView.findViewById(R.id.tv_profile_my_functions)!!
        val functionsIcon: SimpleDraweeView = itemView.findViewById(R.id.iv_profile_my_functions)!!
        functionsName.text = item.tabName
        //先从网络拿图标
        val iconUrl = item.icon?.urlList?.takeIf { it.size > 0 }?.get(0)?.url
        if (!iconUrl.isNullOrEmpty()) {
            functionsIcon.setImageURI(iconUrl)
        } else {
            // Only these four types have a fallback drawable. Any other type with no URL keeps
            // whatever icon the layout sets.
            when (item.type) {
                Int.MIN_VALUE + 1 -> {
                    functionsIcon.setImageResource(R.drawable.mine_ic_profile_opinion)
                }
                Int.MIN_VALUE + 2 -> {
                    functionsIcon.setImageResource(R.drawable.mine_ic_profile_privacy_settings)
                }
                Int.MIN_VALUE -> {
                    functionsIcon.setImageResource(R.drawable.mine_ic_profile_settings)
                }
                6 -> {
                    functionsIcon.setImageResource(R.drawable.mine_ic_lab_center)
                }
            }
        }
        val isHandled: Boolean = SettingService.getInstance().getValue(item.tabName, false, "__local__bds_mine_function_tabs_red_once_handled")
        // The dot shows only for a non-negative type that reports hasReadOnceInActivity and has
        // not been marked handled. The three fixed negative types listed above therefore never
        // show it.
        redDot.visibility = if (item.type >= 0 && item.hasReadOnceInActivity() && !isHandled) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Recomputed for every cell as a quarter of the screen width, with integer division. For
        // example, 1080 px gives 270 px, and 1081 px also gives 270.
        itemWidth = ScreenUtils.getScreenWidth(context) / 4
        // Indexes 0 to 3 are row 0 and get the first-row margin. Every later row, such as index 9
        // in row 2, uses the second-row margin.
        val row = index / 4
        // Copies the params the inflater built against the parent, so the layout's own attributes
        // are kept before width and margin are overridden.
        val params = GridLayout.LayoutParams(itemView.layoutParams)
        if (row == 0) {
            params.topMargin = context.resources.getDimensionPixelSize(R.dimen.mine_more_functions_item_first_row_top_margin)
        } else {
            params.topMargin = context.resources.getDimensionPixelSize(R.dimen.mine_more_functions_item_second_row_top_margin)
        }
        params.width = itemWidth
        itemView.layoutParams = params
        itemView.setOnClickListener(clickListenerFactory.createClickListener(context, redDot, item))
        // Clamps the insert position to the current child count, so earlier skipped items cannot
        // push the index out of range. For example, index 5 with 4 children inserts at 4, the end.
        group.addView(itemView, minOf(index, group.childCount))
    }

    class FunctionItemClickFactory {
        companion object {
            @JvmStatic
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        fun createClickListener(context: Context, redDot: View, tabItem: MyTabItem): FreqLimitClickListener {
            // When the proxy handles the call, its result is cast and returned as the listener.
            val result = PatchProxy.proxy(arrayOf(context, redDot, tabItem), this, changeQuickRedirect, false, 16325)
            if (result.isSupported) {
                return result.result as FreqLimitClickListener
            }
            return FunctionItemClickListener(redDot, tabItem, context)
        }

        private fun checkLiveSaasInit(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16324)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Counts as initialised only when live is enabled and the service reports
            // initComplete. A null service gives false.
            return if (LivePluginHelper.isLiveEnabled()) {
                ServiceManager.getService(ILiveSaasService::class.java)?.initComplete() ?: false
            } else {
                false
            }
        }

        private fun checkLynxReady(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16326)
            if (result.isSupported) {
                return result.result as Boolean
            }
            val lynxService = ServiceManager.getService(ILynxService::class.java)
            // A null Lynx service counts as not ready.
            return lynxService?.isLynxReady() ?: false
        }

        private class FunctionItemClickListener(private val redDot: View, private val tabItem: MyTabItem, private val context: Context) : FreqLimitClickListener() {
            companion object {
                @JvmStatic
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            /**
             * Order matters here. The dot state is read and cleared before tracking, so the click
             * event records whether the dot was visible at the moment of the tap.
             */
            override fun doClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 16323).isSupported) {
                    return
                }
                val isRedDotShow = redDot.visibility == View.VISIBLE
                if (isRedDotShow) {
                    redDot.visibility = View.GONE
                    // Persisting the flag under the tab name keeps the dot hidden on later binds,
                    // in the grid and in the wallet holder alike.
                    SettingService.getInstance().setValue(tabItem.tabName, true, "__local__bds_mine_function_tabs_red_once_handled")
                }
                ClickTracker.trackClick(tabItem.tabSchema, tabItem, isRedDotShow)
                // The router gets the first chance. If it returns true, no check or routing below
                // runs.
                if (MineTabRouter.handleClick(context, tabItem, ServiceManager.getService(IUserCenterService::class.java))) return

                if (tabItem.type == 7 || tabItem.type == 8) {
                    // 未初始化完成
                    if (!clickListenerFactory.checkLiveSaasInit() && !clickListenerFactory.checkLynxReady()) {
                        ClickTracker.trackFailedClick(tabItem, isRedDotShow)
                        ToastManager.showSystemToast(context, R.string.mine_tip_network_error)
                        return
                    }
                }

                // A non-empty schema takes precedence over routing by type.
                if (!tabItem.tabSchema.isNullOrEmpty()) {
                    SmartRouter.buildRoute(context, tabItem.tabSchema).open()
                } else {
                    MineTabRouter.openByType(context, tabItem.type)
                }
            }

        }

    }
}
