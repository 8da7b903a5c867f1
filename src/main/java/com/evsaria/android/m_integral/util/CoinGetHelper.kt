/*
 * Remembers, for each logged-in user, when a coin tip was last shown, and answers whether it
 * should be shown again today. The map is loaded once from a preference string when the object is
 * first used. shouldShowTip reads the map, and recordShowTime updates it and rewrites the whole
 * string, so a caller checks first and records after showing. Each method first asks PatchProxy
 * with changeQuickRedirect, and when isSupported is set it returns the proxy's result instead of
 * running its own body.
 */
package com.evsaria.android.m_integral.util

import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.log.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object CoinGetHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // userId -> timestamp
    private val historyMap = ConcurrentHashMap<Long, Long>()
    private val formatLazy: SimpleDateFormat by lazy {
        val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14823)
        if (fix.isSupported) fix.result as SimpleDateFormat
        else SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    /**
     * Parses "id=ts" pairs split on commas, so "5=100,7=200," yields {5:100, 7:200}. The empty
     * piece after the trailing comma, and any piece without exactly one '=', are skipped.
     */
    init {
        try {
            // sp数据初始化历史map，userId=ts,userId=ts
            val hs = SharedPreferencesUtil.getString("sp_coin_get_history", "last_show_time", null)
            if (!hs.isNullOrEmpty()) {
                hs.split(",").forEach {
                    val p = it.split("=")
                    if (p.size == 2) {
                        // Unparsable numbers become 0, so the positive check below drops them
                        // along with ids or times that are zero or negative.
                        val userId = p[0].toLongOrNull() ?: 0
                        val ts = p[1].toLongOrNull() ?: 0
                        if (userId > 0 && ts > 0) {
                            historyMap[userId] = ts
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // A failure keeps whatever pairs were added before it.
            Logger.e("CoinGetHelper", "coin get sp init error", ex)
        }
    }

    fun shouldShowTip(): Boolean {
        val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14825)
        if (fix.isSupported) return fix.result as Boolean
        return try {
            val userId = getCurrentUserId()
            // With no logged-in user (id 0 or less) the tip is never shown.
            if (userId <= 0) false
            else {
                val ts = historyMap[userId] ?: 0

                if (ts <= 0) true
                else {
                    // Both times are reduced to yyyy-MM-dd in the default locale and time zone. A
                    // record at 23:59 and a check at 00:01 the next day differ, so the tip shows
                    // again, while two times on the same day give false.
                    val lasTs = getFormat2().format(Date(ts))
                    val currentTs = getFormat2().format(Date(System.currentTimeMillis()))
                    Logger.d("CoinGetHelper", "is show tip: $userId=$ts, $lasTs, $currentTs")
                    !(lasTs == currentTs)
                }
            }
        } catch (e: Exception) {
            Logger.e("CoinGetHelper", "isCurrentUserShowTip error", e)
            // On any error the tip is shown rather than hidden.
            true
        }
    }

    fun recordShowTime() {
        val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14827)
        if (fix.isSupported) return

        val userId = getCurrentUserId()
        if (userId <= 0) return
        historyMap[userId] = System.currentTimeMillis()
        // Every entry, not only the current user's, is written back as "id=ts," with a trailing
        // comma, which the init parser tolerates.
        val sb = StringBuilder()
        historyMap.forEach {
            if (it.key > 0 && it.value > 0) sb.append(it.key).append("=").append(it.value).append(",")
        }
        val h = sb.toString()
        if (!TextUtils.isEmpty(h)) SharedPreferencesUtil.putString("sp_coin_get_history", "last_show_time", h)
    }

    private fun getCurrentUserId(): Long {
        val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14824)
        if (fix.isSupported) return fix.result as Long
        // Falls back to 0 when the service or its user id is null, which callers read as logged
        // out.
        return ServiceManager.getService(IUserCenterService::class.java)?.getMyUserId() ?: 0
    }

    private fun getFormat2(): SimpleDateFormat {
        val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14826)
        if (fix.isSupported) return fix.result as SimpleDateFormat
        return formatLazy
    }
}
