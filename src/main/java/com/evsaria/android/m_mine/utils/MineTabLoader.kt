/*
 * Reads the check-in result JSON and turns parts of it into profile data. loadTabItems parses each
 * entry of the "profile_entrances" array into a MyTabItem with the cached Gson. It then drops the
 * first item whose name matches the brand game string resource. The companion functions read the
 * "creation_data" and "user_info" objects from the same JSON, and getCreationTabSchema builds a
 * loader on the application context to look up a schema. Every parse failure is logged and yields
 * an empty list or null instead of throwing.
 */
package com.evsaria.android.m_mine.utils

import android.content.Context
import android.text.TextUtils
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.m_mine.view.R
import com.evsaria.android.mi.usercenter.model.UserCreationData
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.CheckInHelper
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject

class MineTabLoader(private val context: Context) {
    fun loadTabItems(): ArrayList<MyTabItem> {
        val myTabItems = arrayListOf<MyTabItem>()
        val gson = GsonCache.inst().gson
        try {
            // An absent value becomes "", which JSONObject rejects, so the catch below leaves the
            // list empty.
            val checkInResult = CheckInHelper.getCheckInResult().value ?: ""
            val settingsJson = JSONObject(checkInResult)
            settingsJson.optJSONArray("profile_entrances")?.let {
                for (i in 0 until it.length()) {
                    // An entry that fails or is not an object becomes null and is skipped, so one
                    // bad element doesn't drop the rest.
                    val itemJson = try {
                        it.optJSONObject(i)
                    } catch (e: Exception) {
                        null
                    }
                    val myTabItem =
                            itemJson?.let { json -> gson.fromJson(json.toString(), MyTabItem::class.java) }
                    myTabItem?.let { myTabItems.add(it) }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "failed to local my tab list setting, e=$e")
        }
        return removeBrandGameTab(myTabItems)
    }

    /**
     * Removes only the first item whose tabName equals the resource string, then stops. A null
     * name never matches the non-null string. Edits and returns the same list.
     */
    private fun removeBrandGameTab(list: ArrayList<MyTabItem>): ArrayList<MyTabItem> {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (TextUtils.equals(next.tabName, context.resources.getString(R.string.app_brand_game_tab_name))) {
                iterator.remove()
                AppLogDebugUtil.log("brandPlugin", "brandIsRemovedInTab")
                break
            }
        }
        return list
    }

    companion object {
        private val TAG = MineTabLoader::class.java.simpleName
        fun getCreationData(): UserCreationData? {
            try {
                val checkInResult = CheckInHelper.getCheckInResult().value ?: ""
                val settingsJson = JSONObject(checkInResult)
                // A missing key or a non-object value returns null.
                settingsJson.optJSONObject("creation_data")?.let {
                    return GsonCache.inst().gson.fromJson(it.toString(), UserCreationData::class.java)
                }
            } catch (e: Exception) {
                Logger.e(TAG, "failed to local myCreateInfo setting, e=$e")
            }
            return null
        }

        fun getCreativeLevelInfo(): UserInfo.CreativeLevelInfo? {
            try {
                val checkInResult = CheckInHelper.getCheckInResult().value ?: ""
                val settingsJson = JSONObject(checkInResult)
                settingsJson.optJSONObject("user_info")?.let {
                    val userInfo =
                            GsonCache.inst().gson.fromJson(it.toString(), UserInfo::class.java)
                    return userInfo?.creativeLevelInfo
                }
            } catch (e: Exception) {
                Logger.e(TAG, "failed to local myUserInfo setting, e=$e")
            }
            return null
        }

        fun getCreationTabSchema(): String? {
            // Reparses the whole check-in JSON on each call. Returns null when no item has type 7
            // or that item has no schema.
            return MineTabLoader(ContextSupplier.getApplicationContext()).loadTabItems().find { it.type == 7 }?.tabSchema
        }
    }
}
