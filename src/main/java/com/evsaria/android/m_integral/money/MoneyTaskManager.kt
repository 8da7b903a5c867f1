/*
 * Fetches the cash-reward entrance config and the task list from the server, then decides whether
 * to open the daily sign-in dialog or start the video-watch task. loadMoneyEntrance parses the
 * config into cashBean and posts entrance state; when enabled it calls loadTaskList, which merges
 * server tasks into taskMap by key. The "signin" and "excitation_ad" entries of taskMap, together
 * with cashBean and MoneyExcitingService flags, gate the later steps: building the sign-in bean,
 * launching the dialog and returning video rewards. signIn, closeSignIn and claimExcitationAd post
 * to the server on background tasks and report only through callbacks or logs.
 */
package com.evsaria.android.m_integral.money

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.deviceregister.DeviceRegisterManager
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.i_integral.data.MoneyExcitingVideoReward
import com.evsaria.android.m_integral.MoneyExcitingService
import com.evsaria.android.m_integral.data.MoneyTaskDetailData
import com.evsaria.android.m_integral.money.data.MoneyCashBean
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.gson.GsonCache
import java.io.Serializable
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject

class MoneyTaskManager {

    /**
     * Written from the background runnable and read by callers on other threads; null means no
     * usable config, and every enable check here treats null as disabled.
     */
    @Volatile
    private var cashBean: MoneyCashBean? = null

    /**
     * Set true before the entrance request and reset on every exit path of that runnable, so a
     * later call can load again.
     */
    @Volatile
    private var isLoading: Boolean = false
    private var isSignInDialogShown = false
    private var isWatchVideoPending = false
    /**
     * The sign-in and excitation-ad URLs carry account_type in the query, while the task-page
     * request passes it in the body map instead.
     */
    private val cashRewardUrl: String = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/get_cash_reward"
    private val taskPageUrl: String = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/task/page"
    private val signInUrl: String = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/task/done/signin?account_type=rmb"
    private val closeCashRewardUrl: String = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/close_cash_reward"
    private val excitationAdUrl: String = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/task/done/excitation_ad?account_type=rmb"
    /**
     * entranceLiveData gets the raw enable flag, while iconVisibleLiveData also respects the
     * user's removal of the icon; both use postValue because they are updated off the main thread.
     */
    private val entranceLiveData = MutableLiveData<Boolean>()
    private val iconVisibleLiveData = MutableLiveData<Boolean>()
    private val userCenterService = ServiceManager.getService(IUserCenterService::class.java)

    fun getIconVisibleLiveData(): MutableLiveData<Boolean> {
        return iconVisibleLiveData
    }

    /**
     * Loading and clearing replace the whole map rather than editing it, but entries inside it are
     * mutated in place by showSignInDialog and setSignInTaskStatus.
     */
    @Volatile
    private var taskMap = HashMap<String, MoneyTaskDetailData>()

    fun clearTaskMap() {
        // After this every "signin" and "excitation_ad" lookup returns null, so the sign-in and
        // video gates all fail.
        taskMap = HashMap()
    }

    fun hideEntrance() {
        entranceLiveData.postValue(false)
    }

    /**
     * Returns at once while a previous load is still running. fromType is passed on to
     * loadTaskList, where "make_money_icon" selects iconLoginEnable instead of signInEnable.
     */
    fun loadMoneyEntrance(fromType: String) {
        if (isLoading) {
            return
        }
        isLoading = true
        CancelableTaskManager.inst().commit(Runnable {
            CoinIntegralMonitor.reportNewUserRequest()
            AppUtils.localTestLog("money_exciting", "loadMoneyEntranceData start")
            // Synchronous GET on the background thread; an empty result, unparseable JSON and a
            // missing data object all take the same reset path: clear cashBean, reset the service,
            // post false.
            val resultStr = NetworkSender.doGetForLite(cashRewardUrl, null, null)
            AppUtils.localTestLog("money_exciting", "loadMoneyEntranceData result=$resultStr")
            if (resultStr.isNullOrEmpty()) {
                this@MoneyTaskManager.cashBean = null
                isLoading = false
                MoneyExcitingService.reset()
                postEntranceState(false)
                return@Runnable
            }
            val jsonObject = try {
                JSONObject(resultStr)
            } catch (e: Exception) {
                null
            }
            val dataObj = jsonObject?.opt("data") as? JSONObject
            if (dataObj == null) {
                this@MoneyTaskManager.cashBean = null
                isLoading = false
                MoneyExcitingService.reset()
                postEntranceState(false)
                return@Runnable
            }
            try {
                // Gson parse errors fall into the catch block below, which resets the same way as
                // an empty response.
                this@MoneyTaskManager.cashBean = GsonCache.inst().gson.fromJson(dataObj.toString(), MoneyCashBean::class.java)
                val enable = this@MoneyTaskManager.cashBean?.enable == true
                CoinIntegralMonitor.reportNewUserResponse(enable)
                // curVideoReward is cleared on every successful parse so earlier reward state does
                // not carry over.
                MoneyExcitingService.enable = enable
                MoneyExcitingService.curVideoReward = null
                postEntranceState(enable)
                // When disabled the task list is not fetched, so taskMap keeps whatever it held
                // before.
                if (!enable) {
                    isLoading = false
                    return@Runnable
                }
                // 加载任务配置
                loadTaskList(fromType)
            } catch (t: Throwable) {
                t.printStackTrace()
                this@MoneyTaskManager.cashBean = null
                MoneyExcitingService.reset()
                postEntranceState(false)
            }
            // Reached after the try succeeds or fails; loadTaskList only commits another task, so
            // the flag drops before the task list has arrived.
            isLoading = false
        })
    }

    /**
     * Example: enable=true with the icon removed by the user posts true to the entrance and false
     * to the icon.
     */
    private fun postEntranceState(enable: Boolean) {
        entranceLiveData.postValue(enable)
        val show = enable && !MoneyExcitingService.iconHasRemovedByUser
        iconVisibleLiveData.postValue(show)
    }

    /**
     * Runs as its own background task. An empty response, a missing data object or an empty
     * task_map clears taskMap entirely.
     */
    private fun loadTaskList(fromType: String) {
        AppUtils.localTestLog("money_exciting", "loadMoneyTaskList start")
        CancelableTaskManager.inst().commit(Runnable {
            val body = HashMap<String, String>()
            body["account_type"] = "rmb"
            val resultStr = NetworkSender.doGetForLite(taskPageUrl, null, body)
            AppUtils.localTestLog("money_exciting", "loadMoneyTaskList result=$resultStr")
            if (resultStr.isNullOrEmpty()) {
                clearTaskMap()
                return@Runnable
            }
            val jsonObject = JSONObject(resultStr)
            val dataObj = jsonObject.opt("data") as? JSONObject
            if (dataObj == null) {
                clearTaskMap()
                return@Runnable
            }
            val taskMapObj = dataObj.opt("task_map") as? JSONObject
            if (taskMapObj == null || taskMapObj.length() <= 0) {
                clearTaskMap()
                return@Runnable
            }
            // New entries are merged over a copy of the current map, so keys absent from this
            // response keep their earlier values instead of being removed.
            val newTaskMap = HashMap(taskMap)
            val keys = taskMapObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (key.isNullOrEmpty()) {
                    continue
                }
                val value = taskMapObj.opt(key)
                // Only the first element of each array is parsed; non-array values and empty
                // arrays are skipped, and a null parse result leaves any existing entry untouched.
                if (value is JSONArray) {
                    if (value.length() > 0) {
                        val detailObj = value.get(0)
                        val detail = parseTaskDetail(detailObj as? JSONObject)
                        if (detail != null) {
                            newTaskMap[key] = detail
                        }
                    }
                }
            }
            taskMap = newTaskMap

            var excitationAdTaskUnFinished = false
            val excitationAdTask = taskMap["excitation_ad"]
            // The unfinished video task's rewards are handed to the service before the sign-in
            // branch, so they are set even when the dialog path is chosen.
            if (excitationAdTask != null) {
                // 记录观看视频广告任务
                if (excitationAdTask.is_completed == false) {
                    MoneyExcitingService.watchVideoRewardList = excitationAdTask.video_rewards
                    excitationAdTaskUnFinished = true
                }
            }
            val signInTask = taskMap["signin"]
            val hasSignInTask = signInTask != null
            // is_completed must be explicitly false; null counts as neither finished nor pending.
            val unFinishSignInTask = signInTask?.is_completed == false
            AppUtils.localTestLog("money_exciting", "hasSignInTask=" + hasSignInTask + ",unFinishSignInTask=" + unFinishSignInTask)
            if (hasSignInTask && unFinishSignInTask) {
                val hasLogin = userCenterService?.hasLogin() == true
                // Example: "make_money_icon" with a logged-out user yields false whatever the
                // config says; any other fromType looks only at signInEnable.
                val signInDialogEnable = when (fromType) {
                    "make_money_icon" -> {
                        if (hasLogin) {
                            cashBean?.iconLoginEnable == true
                        } else {
                            false
                        }
                    }
                    else -> {
                        cashBean?.signInEnable == true
                    }
                }
                AppUtils.localTestLog("money_exciting", "signInDialogEnable=" + signInDialogEnable + ",fromType=" + fromType)
                if (!signInDialogEnable) {
                    return@Runnable
                }
                // 尝试弹出签到对话框
                tryShowSignInDialog(fromType)
            } else {
                // Reached when there is no pending sign-in; the video task starts only if
                // excitation_ad was explicitly not completed.
                if (!excitationAdTaskUnFinished) {
                    return@Runnable
                }
                // 没有待签到任务时尝试开始看视频任务
                MoneyExcitingService.tryStartWatchVideoTask()
            }
        })
    }

    /**
     * Returns null for a null object or any Gson failure. Non-empty video_rewards are copied into
     * a new ArrayList so the stored detail holds its own list.
     */
    private fun parseTaskDetail(detailObj: JSONObject?): MoneyTaskDetailData? {
        if (detailObj != null) {
            val jsonString = detailObj.toString()
            try {
                val taskDetail: MoneyTaskDetailData? = GsonCache.inst().gson.fromJson(jsonString, MoneyTaskDetailData::class.java)
                val videoRewards = taskDetail?.video_rewards
                if (taskDetail != null && !videoRewards.isNullOrEmpty()) {
                    val videoRewardList = ArrayList<MoneyExcitingVideoReward>()
                    videoRewardList.addAll(videoRewards)
                    taskDetail.video_rewards = videoRewardList
                }
                return taskDetail
            } catch (t: Throwable) {
                t.printStackTrace()
                return null
            }
        }
        return null
    }

    /**
     * True only when the valid top activity is an AdSplashHost that is in its home tab and showing
     * channel CellTypeIds.typeFour.
     */
    private fun isOnHomeFeedTab(): Boolean {
        val activity = ActivityStackManager.getValidTopActivity()
        if (activity is AdSplashHost) {
            if (!activity.isInHomeTab) {
                return false
            }
            if (activity.currentChannelListId() != CellTypeIds.typeFour) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * A null or non-host top activity counts as no splash showing.
     */
    private fun isSplashShowing(): Boolean {
        val activity = ActivityStackManager.getValidTopActivity()
        return (activity as? AdSplashHost)?.isSplashShowing() == true
    }

    /**
     * The dialog opens only when the top activity is on the home feed channel and no splash is
     * visible.
     */
    private fun tryShowSignInDialog(fromType: String) {
        val activity = ActivityStackManager.getTopActivity()
        if (!isOnHomeFeedTab()) {
            return
        }
        if (isSplashShowing()) {
            return
        }
        // 尝试弹出签到对话框
        showSignInDialog(activity, fromType)
    }

    /**
     * Returns true only when the dialog activity was started. If the user is logged in and the
     * login came from the sign-in dialog, the task is marked completed locally and no dialog
     * opens. The default fromType gives position 1.
     */
    private fun showSignInDialog(context: Context, fromType: String = "cold_start"): Boolean {

        val signInBean = buildSignInBean(fromType)
        if (signInBean != null) {
            if (MoneyExcitingService.hasLogin()) {
               if (MoneyExcitingService.loginFromSignInDialog) {
                   taskMap["signin"]?.is_completed = true
                   return false
               }
            }
            val intent = Intent(context, MoneyExcitingDialogActivity::class.java)
            // Callers passing the application context need FLAG_ACTIVITY_NEW_TASK to start an
            // activity from outside an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("data", signInBean as Serializable)
            context.startActivity(intent)
            isSignInDialogShown = true
            return true
        }
        return false
    }

    /**
     * Requires the service enabled, a "signin" entry, is_completed explicitly false and
     * isTaskAvailable.
     */
    private fun canShowSignIn(): Boolean {
        if (!MoneyExcitingService.enable) {
            return false
        }
        val signInTask = taskMap["signin"] ?: return false
        // 已完成或任务不可用时不显示
        if (signInTask.is_completed != false) {
            return false
        }
        if (!signInTask.isTaskAvailable) {
            return false
        }
        return true
    }

    /**
     * Returns null unless the first seven rewards are all rmb with positive amounts. Example:
     * eight rewards whose third is not rmb collect only six amounts and return null; a list of six
     * fails the size check at once.
     */
    private fun buildSignInBean(fromType: String): DailySignInBean? {
        // 满足展示全局开关
        if (!canShowSignIn()) {
            return null
        }
        val signInTask = taskMap["signin"]
        val rewardList = signInTask?.rewards ?: return null
        if (signInTask.is_completed != false) {
            return null
        }
        if (rewardList.size < 7) {
            return null
        }
        val signInRewardList = ArrayList<Int>()
        for (i in 0 until min(7, rewardList.size)) {
            val reward = rewardList[i]
            val rewardType = reward.reward_type
            val rewardAmount = reward.reward_amount ?: 0
            if (rewardType != "rmb" || rewardAmount <= 0) {
                continue
            }
            signInRewardList.add(rewardAmount)
        }
        if (signInRewardList.size < 7) {
            return null
        }
        val signInBean = DailySignInBean()
        signInBean.titleContent = signInTask.name
        signInBean.titleCount = 10
        signInBean.actionContent = signInTask.action_desc
        signInBean.rewardCountList = signInRewardList
        signInBean.completeCounts = signInTask.complete_times ?: 0
        signInBean.totalCounts = signInTask.total_times ?: 0
        // 2 for the icon entry, 1 for every other fromType.
        signInBean.position = if (fromType == "make_money_icon") 2 else 1
        return signInBean
    }

    /**
     * The callback runs on the background thread, once on each path. Status 60008 counts as
     * success with a message; otherwise success needs a non-empty data object, and that failure
     * carries the status code.
     */
    fun signIn(callback: DailySignInCallback) {
        CancelableTaskManager.inst().commit(Runnable {
            val resultStr = NetworkSender.doPostWithOutParser(signInUrl, null, null)
            if (resultStr.isNullOrEmpty()) {
                callback.onSignInResult(false, "")
                return@Runnable
            }
            val jsonObject = try {
                JSONObject(resultStr)
            } catch (e: Exception) {
                callback.onSignInResult(false, "")
                return@Runnable
            }
            // optInt yields 0 when status_code is absent, so such a response goes on to the data
            // check.
            val statusCode: Int = jsonObject.optInt("status_code")
            if (statusCode == 60008) {
                // 任务已完成 也算签到成功
                callback.onSignInResult(true, "任务已完成")
                return@Runnable
            }
            val dataObj = jsonObject.opt("data") as? JSONObject
            if (dataObj == null || dataObj.length() <= 0) {
                callback.onSignInResult(false, "status_code=$statusCode")
                return@Runnable
            }
            callback.onSignInResult(true, "")
        })
    }

    /**
     * Fire-and-forget: the result is only logged. user_id becomes an empty string when the service
     * or id is missing.
     */
    fun closeSignIn(position: Int) {
        CancelableTaskManager.inst().commit(Runnable {
            val body = HashMap<String, String>()
            body["user_id"] = userCenterService?.myUserId?.toString() ?: ""
            body["device_id"] = DeviceRegisterManager.getDeviceId()
            body["position"] = position.toString()
            val resultStr = NetworkSender.doPostWithOutParser(closeCashRewardUrl, null, body)
            AppUtils.localTestLog("money_exciting", "closeSignIn result=" + resultStr)
        })
    }

    /**
     * Null when the map is empty or has no excitation_ad entry.
     */
    fun getExcitationAdTask(): MoneyTaskDetailData? {
        if (taskMap.isEmpty()) {
            return null
        }
        return taskMap["excitation_ad"]
    }

    /**
     * Clears the pending flag first and sets it again only when the video task is eligible but the
     * top screen is not the home feed or a splash is showing. Eligible means cashBean enabled,
     * excitation_ad present, is_completed false and rewards non-empty.
     */
    fun tryStartWatchVideo() {
        isWatchVideoPending = false
        if (cashBean?.enable != true) {
           return
        }
        val videoTask = taskMap["excitation_ad"]
        if (videoTask == null) {
            return
        }
        val videoReward = videoTask.video_rewards
        if (videoTask.is_completed != false || videoReward.isNullOrEmpty()) {
            return
        }
        if (!isOnHomeFeedTab()) {
            isWatchVideoPending = true
            return
        }
        if (isSplashShowing()) {
            isWatchVideoPending = true
            return
        }
        val videoBean = MoneyWatchVideoBean()
        videoBean.actionContent = videoTask.action_desc
        videoBean.completeCounts = videoTask.complete_times ?: 0
        videoBean.totalCounts = videoTask.total_times ?: 0
        MoneyExcitingService.tryStartWatchVideoTask()
    }

    /**
     * Same gates as tryStartWatchVideo except the rewards check, so this can return null or an
     * empty list.
     */
    fun getWatchVideoRewards(): List<MoneyExcitingVideoReward>? {
        // 未开启不开播放视频
        if (cashBean?.enable != true) {
            return null
        }
        val videoTask = taskMap["excitation_ad"]
        if (videoTask == null) {
            return null
        }
        if (videoTask.is_completed != false) {
            return null
        }
        return videoTask.video_rewards
    }

    /**
     * Success only when status_code is 0; a missing status_code defaults to -1 and counts as
     * failure.
     */
    fun claimExcitationAd(callback: DailySignInCallback) {
        CancelableTaskManager.inst().commit(Runnable {
            val resultStr = NetworkSender.doPostWithOutParser(excitationAdUrl, null, null)
            if (resultStr.isEmpty()) {
                callback.onSignInResult(false, "")
                return@Runnable
            }
            val jsonObject = JSONObject(resultStr)
            val statusCode: Int = jsonObject.optInt("status_code", -1)
            if (statusCode == 0) {
                callback.onSignInResult(true, "")
            } else {
                callback.onSignInResult(false, "")
            }
        })
    }

    /**
     * Stores 1 on success and 2 on failure; does nothing when there is no sign-in entry.
     */
    fun setSignInTaskStatus(success: Boolean) {
        val signInTask = taskMap["signin"]
        signInTask?.let {
            it.taskStatus = if (success) 1 else 2
        }
    }

    /**
     * 0 when there is no video task or its field is null.
     */
    fun getWatchVideoFirstInsertPosition(): Int {
        return getExcitationAdTask()?.watchVideoFirstInsertPosition ?: 0
    }

    /**
     * Does not check for a splash. The launch is posted via AppUtils.post with the application
     * context, and showSignInDialog checks its own gates again when it runs.
     */
    fun postShowSignInDialog() {
        if (!isOnHomeFeedTab()) {
            return
        }
        if (!canShowSignIn()) {
            return
        }
        if (cashBean?.signInEnable != true) {
            return
        }
        AppUtils.post {
            showSignInDialog(ContextSupplier.getApplicationContext())
        }
    }

    /**
     * Like postShowSignInDialog but tests the channel id passed in rather than the top activity,
     * and shows the dialog right away instead of posting it.
     */
    fun onHomeChannelSelected(channelId: Int) {
        // Only selecting channel CellTypeIds.typeFour can trigger the dialog.
        if (channelId != CellTypeIds.typeFour) {
            return
        }
        if (!canShowSignIn()) {
            return
        }
        if (cashBean?.signInEnable != true) {
            return
        }
        showSignInDialog(ContextSupplier.getApplicationContext())
    }

}
