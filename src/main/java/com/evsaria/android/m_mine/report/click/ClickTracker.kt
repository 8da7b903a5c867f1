package com.evsaria.android.m_mine.report.click

import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.m_mine.view.R
import com.evsaria.android.social.base.applog.AppLogService
import org.json.JSONObject

/**
 * Click and show events of the Mine tab (page my_profile): the fixed rows, the function grid
 * entrances (with the entrance's own event params) and the new-wallet guide.
 */
object ClickTracker {
    private const val EVENT_PAGE = "my_profile"

    /** A fixed row of the Mine tab, named by its view id. */
    @JvmStatic
    fun onItemClick(viewId: Int) {
        val module = when (viewId) {
            R.id.rl_my_profile_feedback -> "opinion"
            R.id.rl_my_profile_settings -> "setting"
            R.id.rl_my_profile_privacy -> "privacy"
            R.id.rl_my_profile_history -> "history"
            else -> return
        }
        post("my_profile_cell_click", JSONObject().put("event_module", module))
    }

    @JvmStatic
    fun trackClick(schema: String?, tabItem: MyTabItem, isRedDotShow: Boolean) {
        post("my_profile_function_click", entranceParams(tabItem, isRedDotShow).put("schema", schema ?: ""))
    }

    /** The entrance could not open (live not ready). */
    @JvmStatic
    fun trackFailedClick(tabItem: MyTabItem, isRedDotShow: Boolean) {
        post("my_profile_function_click_fail", entranceParams(tabItem, isRedDotShow))
    }

    @JvmStatic
    fun trackWalletGuideShow() {
        post("my_profile_wallet_guide_show", JSONObject())
    }

    private fun entranceParams(tabItem: MyTabItem, isRedDotShow: Boolean): JSONObject {
        val params = try {
            if (tabItem.eventParams.isNullOrEmpty()) JSONObject() else JSONObject(tabItem.eventParams)
        } catch (e: Exception) {
            JSONObject()
        }
        return params.put("tab_name", params.optString("tab_name", tabItem.tabName ?: ""))
                .put("is_red_dot", if (isRedDotShow) 1 else 0)
    }

    private fun post(event: String, params: JSONObject) {
        try {
            params.put("event_page", EVENT_PAGE)
            AppLogService.get().onEventV3(event, params)
        } catch (e: Exception) {
        }
    }
}
