/*
 * Tracks, for each logged-in user id, whether the new wallet guide has been shown. It keeps an
 * in-memory map that the init block fills from shared preferences and markGuideShown writes back.
 * shouldShowGuide reads only the map, so the stored string is parsed just once, when the object is
 * first used.
 */
package com.evsaria.android.m_mine.utils

import android.text.TextUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.log.Logger
import java.util.concurrent.ConcurrentHashMap

object NewWalletGuideHelper {
    private const val TAG = "NewWalletGuideHelper"
    private const val WALLET_SP_NAME = "sp_new_wallet_guide"
    private const val HAS_SHOW_GUIDE = "has_show"

    private val showStatusMap = ConcurrentHashMap<Long, Int>()

    // 从 sp 中恢复各用户的引导展示状态，格式为 uid=status,uid=status
    init {
        try {
            val spStatus = SharedPreferencesUtil.getString(WALLET_SP_NAME, HAS_SHOW_GUIDE, null)
            if (!spStatus.isNullOrEmpty()) {
                Logger.d(TAG, "new wallet sp init: $spStatus")
                val statusList = spStatus.split(",")
                statusList.forEach { status: String ->
                    val entry = status.split("=")
                    if (entry.size == 2) {
                        // Unparsable parts fall to 0 and the check below skips the entry; for
                        // example, "12=abc" and "x=1" are both ignored.
                        val userId = entry[0].toLongOrNull() ?: 0L
                        val showStatus = entry[1].toIntOrNull() ?: 0
                        if (userId > 0 && showStatus > 0) {
                            showStatusMap[userId] = showStatus
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "new wallet get sp init error", e)
        }
    }

    /**
     * Logged-out users never see the guide, while an error during the lookup lets it show.
     */
    fun shouldShowGuide(): Boolean {
        try {
            val userId = getCurrentUserId();
            // 未登录时不显示
            if (userId <= 0) return false;
            //未找到的用户内存以及sp中均未记录，默认为未展示过
            val showStatus = showStatusMap[userId] ?: 0
            Logger.d(TAG, "show guide status: $showStatus")
            // Only a missing entry or status 0 means the guide is due. Any positive stored status
            // hides it.
            return showStatus == 0;
        } catch (e: Exception) {
            Logger.e(TAG, "currentUserCanShowGuide error", e)
            return true;
        }
    }

    fun markGuideShown() {
        val userId = getCurrentUserId();
        if (userId <= 0) return;
        showStatusMap[userId] = 1;
        // Rewrites the whole map as "uid=status," pairs; for example, {5=1} gives "5=1,". The
        // trailing comma leaves an empty last piece that the init parser's size check skips.
        val stringBuilder = StringBuilder()
        showStatusMap.forEach {
            if (it.key > 0 && it.value >= 0) {
                stringBuilder.append(it.key).append("=").append(it.value).append(",")
            }
        }
        val spStatus = stringBuilder.toString()
        if (!TextUtils.isEmpty(spStatus)) {
            SharedPreferencesUtil.putString(WALLET_SP_NAME, HAS_SHOW_GUIDE, spStatus)
        }
    }

    private fun getCurrentUserId(): Long {
        val userCenterService = ServiceManager.getService(IUserCenterService::class.java)
        // Without a user center service the id is 0, which callers treat as logged out.
        return userCenterService?.myUserId ?: 0;
    }
}
