/*
 * Fetches two reward payloads by HTTP GET on a background task, the cash-reward enable data and
 * the task page, and hands each parsed Gson object to a callback. Both request methods follow the
 * same path: return if a request of that kind is already running, set a volatile loading flag,
 * commit a Runnable to CancelableTaskManager, send login_type, parse the JSON, then clear the
 * flag. The two flags are independent, so one enable request and one task-page request can be in
 * flight together.
 */
package com.evsaria.android.m_moneyreward.manager

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.m_moneyreward.MoneyRewardService
import com.evsaria.android.m_moneyreward.data.MoneyRewardEnableDataResp
import com.evsaria.android.m_moneyreward.data.MoneyRewardTaskPageResp
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.gson.GsonCache

class MoneyRewardRepository {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Set before commit and cleared at the end of the task; while it is true, further
     * requestEnableData calls return without ever invoking their callback.
     */
    @Volatile
    private var enableLoading = false
    @Volatile
    private var taskPageLoading = false
    private val cashRewardUrl = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/get_cash_reward"
    private val taskPageUrl = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/task/page"
    fun requestEnableData(callback: (MoneyRewardEnableDataResp?) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, quickRedirect, false, 16516).isSupported) {
            return
        }
        // A duplicate call made while a request is in flight has its callback dropped, not queued.
        if (enableLoading) {
            return
        }
        enableLoading = true
        CancelableTaskManager.inst().commit(Runnable {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16514).isSupported) {
                return@Runnable
            }
            runCatching {
                val params = HashMap<String, String>()
                // Sends 1 when MoneyRewardService reports a logged-in user, else 0.
                params["login_type"] = if (MoneyRewardService.hasLogin()) "1" else "0"
                val json = NetworkSender.doGetForLite(cashRewardUrl, null, params)
                // A null or empty body is reported as a null result rather than parsed.
                if (json.isNullOrEmpty()) {
                    callback(null)
                } else {
                    callback(GsonCache.inst().gson.fromJson(json, MoneyRewardEnableDataResp::class.java))
                }
            }.onFailure {
                it.printStackTrace()
                runCatching { callback(null) }.onFailure { e -> e.printStackTrace() }
            }
            // Runs after both the success and the failure paths, which lets the next request
            // through.
            enableLoading = false
        })
    }

    fun requestTaskPage(callback: (MoneyRewardTaskPageResp?) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, quickRedirect, false, 16517).isSupported) {
            return
        }
        if (taskPageLoading) {
            return
        }
        taskPageLoading = true
        CancelableTaskManager.inst().commit(Runnable {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16515).isSupported) {
                return@Runnable
            }
            runCatching {
                val params = HashMap<String, String>()
                params["login_type"] = if (MoneyRewardService.hasLogin()) "1" else "0"
                val json = NetworkSender.doGetForLite(taskPageUrl, null, params)
                if (json.isNullOrEmpty()) {
                    callback(null)
                } else {
                    callback(GsonCache.inst().gson.fromJson(json, MoneyRewardTaskPageResp::class.java))
                }
            }.onFailure {
                it.printStackTrace()
                runCatching { callback(null) }.onFailure { e -> e.printStackTrace() }
            }
            taskPageLoading = false
        })
    }
}
