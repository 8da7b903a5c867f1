/*
 * Fetches the user's coin-reward status on a background task and turns it into entrance state for
 * a profile tab, a channel list and a video channel, published through entranceLiveData.
 * loadCoinData is the entry point. It calls the reward-user endpoint. On the new-user path it then
 * only refreshes the coin count and schemes on the existing profile-tab value. Otherwise it
 * rebuilds all three entrances and, when they are shown, loads tasks and tries the tab red dot.
 * One remote setting picks which entrances are visible, and fetchRewardDialogInfo and addCoinCount
 * work on their own against the same holder.
 */
package com.evsaria.android.m_integral.data

import android.util.Log

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.ModelParser
import com.evsaria.android.i_integral.callback.RewardDialogCallback
import com.evsaria.android.i_integral.IntegralConfig
import com.evsaria.android.i_integral.data.ChannelListEntrance
import com.evsaria.android.i_integral.data.DetailRewardDialogInfo
import com.evsaria.android.i_integral.data.EntranceLiveDataHolder
import com.evsaria.android.i_integral.data.MyTabEntranceData
import com.evsaria.android.i_integral.data.RewardResponse
import com.evsaria.android.i_integral.data.VideoChannelEntrance
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.m_integral.util.CoinIntegralHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.gson.GsonCache

class CoinEntranceManager {
    companion object {
        /**
         * Passed by this class's methods as the redirect argument to PatchProxy.proxy; each
         * anonymous Runnable below declares its own field of the same name for its run method.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Guards loadCoinData against overlapping requests. It is set before the task is committed and
     * cleared on each return path of the task's run, so a call made while a request is in flight
     * is dropped, not queued.
     */
    private var requesting = false

    /**
     * These four labels are compared by exact equality with each sub-entrance's entranceType to
     * choose which scheme field it fills; updateEntrances logs any other label, and
     * refreshCoinData only looks at the last two.
     */
    private val myCoinType = "我的"
    private val makeCoinType = "赚金币"
    private val exchangeType = "换好物"
    private val luckDrawType = "抽奖"

    private val isRewardUserUrl =
        NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/is_reward_user"

    private val walletInfoUrl =
        NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/wallet/info"
    private val accountTypeKey = "account_type"
    private val goldKey = "gold"


    private val rewardPopupUrl =
        NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/reward/popup_info/"

    /**
     * Observed state for the entrances; entrance objects are published with postValue, while
     * shouldShow, coinNum and the stop-by-user flag are written directly.
     */
    val entranceLiveData = EntranceLiveDataHolder()

    fun getCoinPageScheme(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 14634)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Returns an empty string until a profile-tab value with a scheme has been posted.
        return entranceLiveData.myTabEntranceLiveData.value?.coinPageScheme ?: ""
    }

    /**
     * Runs the popup-info GET inside a CancelableTaskManager task and calls back from that task.
     * The callback gets false with null when the body is missing, fails to parse or has no data,
     * and true with the parsed info otherwise.
     */
    fun fetchRewardDialogInfo(callback: RewardDialogCallback) {
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, quickRedirect, false, 14631).isSupported) {
            return
        }
        CancelableTaskManager.inst().commit(object :
            Runnable {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 14621).isSupported) {
                    return
                }
                val data = NetworkSender.doGetForLite(rewardPopupUrl, null, null)
                var dialogInfo: DetailRewardDialogInfo? = null
                try {
                    // Parse errors are caught so the callback is still made; a null body also ends
                    // as null through the safe call.
                    dialogInfo = GsonCache.inst().gson.fromJson(data, RewardResponse::class.java)?.data
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                callback.onRewardDialog(dialogInfo != null, dialogInfo)
            }
        })
    }

    /**
     * isNewUser picks the path: true only refreshes counts and schemes on the current profile-tab
     * value and leaves IntegralService.enable untouched, while false rebuilds every entrance from
     * the response.
     */
    fun loadCoinData(isNewUser: Boolean = false) {
        // The boolean reaches the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>((if (isNewUser) 1 else 0).toByte()), this, quickRedirect, false, 14624).isSupported) {
            return
        }
        if (requesting) {
            return
        }
        requesting = true
        CancelableTaskManager.inst().commit(object :
            Runnable {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 14620).isSupported) {
                    return
                }
                CoinIntegralHelper.instance.logIsNewUserRequest(isNewUser)
                val data = NetworkSender.doGet(
                    ModelParser(
                        CoinData::class.java),
                    isRewardUserUrl,
                    null
                )
                // A null response, null data, or showEntrance that is null or false all count as
                // not shown.
                val shouldShow = data?.data?.showEntrance == true
                CoinIntegralHelper.instance.logIsNewUserResponse(
                    isNewUser,
                    shouldShow,
                    if (data != null) data.statusCode else null
                )
                if (isNewUser) {
                    refreshCoinData(data?.data)
                    requesting = false
                    return
                }
                // The global switch follows the same flag, so a failed request turns the integral
                // feature off.
                IntegralService.enable = shouldShow
                val originData = data?.data
                updateEntrances(originData)
                // When hidden, updateEntrances has already cleared every entrance, so no task
                // loading or red dot follows.
                if (!shouldShow) {
                    requesting = false
                    return
                }

                // Coin tasks load only for a logged-in user, while the red dot is tried either
                // way.
                if (IntegralService.hasLogin()) {
                    IntegralService.loadAllCoinTasks()
                }
                IntegralService.tryShowTabRedDot()
                requesting = false
            }
        })
    }

    /**
     * Writes availableCoins, clamped at zero, into the holder's coinNum and notifies
     * coinEntranceFactory only when it changed; for example -5 becomes 0. It then posts a copy of
     * the current profile-tab value with the profile coin count and the exchange and lucky-draw
     * schemes. This happens only when both schemes are non-empty and a current value exists;
     * otherwise just the coin number changes.
     */
    private fun refreshCoinData(data: CoinData?) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, quickRedirect, false, 14626).isSupported) {
            return
        }
        data ?: return
        try {
            val coinCount = data.availableCoins.coerceAtLeast(0)
            if (coinCount != IntegralService.coinManager.entranceLiveData.coinNum) {
                IntegralService.coinManager.entranceLiveData.coinNum = coinCount
                IntegralService.coinEntranceFactory.notifyCoinNumChanged()
            }

            val profileEntrance = data.profileEntrance ?: return
            val coinCount2 = profileEntrance.coinCount.coerceAtLeast(0)

            val subEntrance = profileEntrance.subEntrance
            if (subEntrance.isNullOrEmpty())
                return

            var exchangeScheme = ""
            var luckyDrawScheme = ""

            var entranceType: String
            // A later entry with the same label overwrites an earlier one; a null scheme becomes
            // empty, which then stops the update at the check below.
            for (entrance in subEntrance) {
                entranceType = entrance.entranceType
                when {
                    entranceType == exchangeType -> {
                        exchangeScheme = entrance.scheme ?: ""
                    }
                    entranceType == luckDrawType -> {
                        luckyDrawScheme = entrance.scheme ?: ""
                    }
                }
            }

            if (exchangeScheme.isEmpty() || luckyDrawScheme.isEmpty())
                return
            val oldValue = IntegralService.coinManager.entranceLiveData.myTabEntranceLiveData.value
                ?: return

            // The value is deep-copied, not changed in place, so observers get a new object; a
            // failed copy ends the update.
            val newValue = CoinIntegralHelper.instance.deepCopy(oldValue) ?: return

            newValue.coinNum = coinCount2
            newValue.exchangeScheme = exchangeScheme
            newValue.luckDrawScheme = luckyDrawScheme
            IntegralService.coinManager.entranceLiveData.myTabEntranceLiveData.postValue(newValue)
            AppUtils.localTestLog("coin", "oldValue = $oldValue")
            AppUtils.localTestLog("coin", "newValue = $newValue")
        } catch (e: Throwable) {
        }
    }


    /**
     * When data is missing or showEntrance is not true, posts null to all three entrances and
     * resets the flags and coin number. Otherwise it builds new objects each time, so anything the
     * response lacks takes the new objects' defaults, not the previous values.
     */
    private fun updateEntrances(data: CoinData?) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, quickRedirect, false, 14623).isSupported) {
            return
        }
        // 如果 data 为空或者 showEntrance 不为 true, 不显示金币入口
        if (data == null || data.showEntrance != true) {
            entranceLiveData.myTabEntranceLiveData.postValue(null)
            entranceLiveData.channelListEntranceLiveData.postValue(null)
            entranceLiveData.videoChannelEntranceLiveData.postValue(null)
            entranceLiveData.shouldShow = false
            entranceLiveData.setStopByUser(false)
            entranceLiveData.coinNum = 0
            return
        }
        // 更新我的 Tab
        val myCoinEntranceData = MyTabEntranceData().also { tabData ->
            tabData.shouldShow = shouldShowCoinTab()
            // coinSchema feeds both the profile tab and the channel-list scheme.
            tabData.coinPageScheme = data.coinSchema ?: ""
        }
        val profileEntrance = data.profileEntrance
        if (profileEntrance != null) {
            // Taken as is here, unlike refreshCoinData, which clamps counts at zero.
            myCoinEntranceData.coinNum = profileEntrance.coinCount
            val subEntrance = profileEntrance.subEntrance
            if (!subEntrance.isNullOrEmpty()) {
                var entranceType: String
                // Known labels copy the scheme as is, null included; duplicates overwrite earlier
                // entries and unknown labels are only logged.
                for (entrance in subEntrance) {
                    entranceType = entrance.entranceType
                    when {
                        entranceType == myCoinType -> {
                            myCoinEntranceData.myCoinSchema = entrance.scheme
                        }
                        entranceType == makeCoinType -> {
                            myCoinEntranceData.makeCoinScheme = entrance.scheme
                        }
                        entranceType == exchangeType -> {
                            myCoinEntranceData.exchangeScheme = entrance.scheme
                        }
                        entranceType == luckDrawType -> {
                            myCoinEntranceData.luckDrawScheme = entrance.scheme
                        }
                        else -> {
                            Log.e("coin", "unknown subEntrance entranceType=" + entrance.entranceType)
                        }
                    }
                }
            }
            val taskEntrance = profileEntrance.subTaskEntranceContent
            // The presence of subTaskEntranceContent alone turns the sub-task on; a missing key,
            // content or scheme becomes an empty string.
            if (taskEntrance != null) {
                myCoinEntranceData.showMakeCoinSubTask = true
                myCoinEntranceData.makeCoinSubTaskKey = taskEntrance.taskKey ?: ""
                myCoinEntranceData.makeCoinSubTaskContent = taskEntrance.content ?: ""
                myCoinEntranceData.makeCoinSubTaskScheme = taskEntrance.schema ?: ""
            }
        }
        // 更新频道 Tab
        val channelListEntranceData = ChannelListEntrance().also { dta ->
            dta.shouldShow = shouldShowChannelListEntrance()
            dta.channelListEntranceScheme = data.coinSchema ?: ""
            dta.channelListEntranceToastContent =
                data.channelListEntrance?.remindContent ?: ""
        }
        // 更新视频 Tab
        val shouldShowVideoEntrance = shouldShowVideoEntrance()
        val videoEntranceData = VideoChannelEntrance().also { dta ->
            dta.shouldShow = shouldShowVideoEntrance
            dta.stopByUser = IntegralService.userForbidVideoEntrance
        }
        // update view
        entranceLiveData.myTabEntranceLiveData.postValue(myCoinEntranceData)
        entranceLiveData.channelListEntranceLiveData.postValue(channelListEntranceData)
        entranceLiveData.videoChannelEntranceLiveData.postValue(videoEntranceData)
        // The video-entrance decision is reused as the holder-wide shouldShow.
        entranceLiveData.shouldShow = shouldShowVideoEntrance
        // Stop-by-user is set only when showRewardCoinEntrance is explicitly false; null counts as
        // not stopped.
        entranceLiveData.setStopByUser(data.showRewardCoinEntrance == false)
        entranceLiveData.coinNum = data.availableCoins
    }

    fun shouldShowCoinTab(): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 14629)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // All three visibility checks read this one setting with zeroValue as default, so an
        // absent setting hides the profile tab and matches neither of the other two checks.
        val tactic = SettingService.getInstance()
            .getValue(IntegralConfig.coinShowTacticKey, IntegralConfig.zeroValue, IntegralConfig.pointKey)
        // Any value other than zeroValue shows the profile tab.
        return IntegralConfig.zeroValue != tactic
    }

    fun shouldShowVideoEntrance(): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 14622)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val tactic = SettingService.getInstance()
            .getValue(IntegralConfig.coinShowTacticKey, IntegralConfig.zeroValue, IntegralConfig.pointKey)
        // The video entrance needs oneValue or threeValue, while the channel list needs twoValue
        // or threeValue, so threeValue enables both.
        return IntegralConfig.oneValue == tactic || IntegralConfig.threeValue == tactic
    }

    private fun shouldShowChannelListEntrance(): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 14633)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val tactic = SettingService.getInstance()
            .getValue(
                IntegralConfig.coinShowTacticKey,
                IntegralConfig.zeroValue,
                IntegralConfig.pointKey
            )
        return IntegralConfig.twoValue == tactic || IntegralConfig.threeValue == tactic
    }

    /**
     * Returns true without touching state for zero. Otherwise it needs a current profile-tab value
     * and returns false when there is none or the copy fails. For example coinNum 120 with
     * coinCount -20 posts a copy holding 100, since negatives are not clamped; the holder's own
     * coinNum is left unchanged.
     */
    fun addCoinCount(coinCount: Int): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(coinCount), this, quickRedirect, false, 14630)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (coinCount == 0) {
            return true
        }
        AppUtils.localTestLog("addCoinCount", "coinCount = $coinCount")
        val oldValue = entranceLiveData.myTabEntranceLiveData.value
        if (oldValue == null) {
            AppUtils.localTestLog("addCoinCount", "oldValue == null")
            return false
        }
        val newValue = CoinIntegralHelper.instance.deepCopy(oldValue) ?: return false
        newValue.coinNum += coinCount
        AppUtils.localTestLog("coin", "oldValue = $oldValue")
        AppUtils.localTestLog("coin", "newValue = $newValue")
        entranceLiveData.myTabEntranceLiveData.postValue(newValue)
        return true
    }
}
