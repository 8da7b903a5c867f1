package com.evsaria.superb.m_teenager

import android.app.Activity
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.parser.IModelParser
import com.evsaria.android.business_utils.parser.JSONObjectParser
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.AppInfoProvider
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.superb.i_teenager.depend.TeenagerDepend
import com.evsaria.superb.m_teenager.view.TeenagerFeedListActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's side of teenager mode: prompt configs come from the server settings
 * ("bds_popup_config", a list of {type, id, ...}), the child feed is read as JSON, and leaving the
 * mode closes the child feed screen.
 */
object TeenagerDependImpl : TeenagerDepend {
    private const val SP = "teenager_depend"

    override fun getDialogConfig(type: Int, id: Long): Any? {
        val json = SettingService.getInstance().getValue("bds_popup_config", "", SettingKeyValues.KEY_BDS_SETTINGS)
        if (json.isNullOrEmpty()) return null
        val list = try {
            JSONArray(json)
        } catch (e: Exception) {
            return null
        }
        for (i in 0 until list.length()) {
            val config = list.optJSONObject(i) ?: continue
            if (config.optInt("type") == type && config.optLong("id") == id) {
                return config
            }
        }
        return null
    }

    override fun recordDialogShown(id: Long) {
        val key = "shown_count_$id"
        SharedPreferencesUtil.putInt(SP, key, SharedPreferencesUtil.getInt(SP, key, 0) + 1)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getFeedParser(): IModelParser<Any> = object : IModelParser<Any> {
        private val parser = JSONObjectParser()
        override fun parseString(response: String): ModelResult<Any> =
            parser.parseString(response) as ModelResult<Any>
    }

    override fun getDeviceKey(): String = AppInfoProvider.getDeviceId()

    override fun onEnterTeenagerMode(activity: Activity) {
        SharedPreferencesUtil.putLong(SP, "last_enter_time", System.currentTimeMillis())
    }

    override fun onExitTeenagerMode(activity: Activity) {
        if (activity is TeenagerFeedListActivity) {
            activity.finish()
        }
    }
}
