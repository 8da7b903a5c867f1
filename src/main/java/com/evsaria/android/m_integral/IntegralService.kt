/*
 * Singleton behind the integral (coin) service interface that ties coin entrances, coin tasks,
 * watch-time tracking and reward requests to the rest of the app. `init` registers listeners with
 * the feed cell service, the user center, the task manager and server settings. Those listeners
 * feed events into the task and entrance managers. Entrance state lives in three LiveData holders
 * inside `coinManager`, and updates always post a fresh or deep-copied value rather than mutating
 * the current one. The flags `enable`, `settingsHasReturned` and `serviceSettingShowStrategy` are
 * shared across methods and gate most visible behaviour. Reward requests are queued on
 * `CancelableTaskManager`, and their JSON replies are parsed with Gson into `CoinOperationResult`.
 */
package com.evsaria.android.m_integral

import android.app.Application
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.i_integral.IIntegralService
import com.evsaria.android.i_integral.IntegralConfig
import com.evsaria.android.i_integral.IntegralFeatureGate
import com.evsaria.android.i_integral.IntegralTaskListener
import com.evsaria.android.i_integral.callback.RewardDialogCallback
import com.evsaria.android.i_integral.callback.RewardResultCallback
import com.evsaria.android.i_integral.callback.StateCallback
import com.evsaria.android.i_integral.data.CoinOperationResult
import com.evsaria.android.i_integral.data.CoinRewardParams
import com.evsaria.android.i_integral.data.CoinTaskBean
import com.evsaria.android.i_integral.data.MyTabEntranceData
import com.evsaria.android.i_integral.data.RewardResponse
import com.evsaria.android.i_integral.data.VideoChannelEntrance
import com.evsaria.android.m_integral.data.CoinEntranceManager
import com.evsaria.android.m_integral.task.CoinTaskManager
import com.evsaria.android.m_integral.task.CoinTaskManager2
import com.evsaria.android.m_integral.task.WatchVideoTimer
import com.evsaria.android.m_integral.util.CoinIntegralHelper
import com.evsaria.android.m_integral.view.CoinEntranceFactory
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.callback.ICellInteractListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.FollowListChangedListener
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.social.base.settings.listener.ServerSettingListener
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

object IntegralService : IIntegralService {

    /**
     * Master switch checked by most public entry points, which return early or report false while
     * it is off. Nothing inside this object assigns it, so it must be set from outside before any
     * entrance or red dot appears.
     */
    var enable = false
    /**
     * Makes `init` run once; every later call returns immediately.
     */
    private var hasInit = false
    /**
     * Set only by the server settings callback. `init` resets it, so the tab red dot and
     * `onTabSelect` wait for a settings reply after initialisation.
     */
    private var settingsHasReturned = false
    /**
     * Records whether the My tab red dot was actually shown, so `onTabSelect` dismisses only a dot
     * that was displayed.
     */
    private var myTabHasShowCoinRedDot = false
    /**
     * Nullable so the first user-info callback always differs from the stored value and triggers a
     * full reset and reload.
     */
    private var hasLogin: Boolean? = null
    /**
     * Filled from the server settings reply. `tryShowTabRedDot` uses it only when it is >= 0 and
     * otherwise reads the stored setting.
     */
    private var serviceSettingShowStrategy: Int = IntegralConfig.invalidValue
    /**
     * Cleared by `restartWatchVideoTask`; it is not read anywhere in this object.
     */
    var userForbidVideoEntrance = false

    /**
     * Acts only on login-state transitions, treating any user id > 0 as logged in. For example,
     * ids 0 → 57 flip the state to true and reset everything, while 57 → 90 keeps it true and
     * returns at once.
     */
    private object UserDataChangeListener : IUserDataChangedListener {
        override fun onChanged(info: UserInfo) {
            val logged = info.id > 0
            if (logged == hasLogin) {
                return
            }
            hasLogin = logged

            // Posting null to all three entrances leaves observers with empty state until
            // `loadCoinData` below repopulates them for the new account.
            with(coinManager.entranceLiveData) {
                videoChannelEntranceLiveData.postValue(null)
                myTabEntranceLiveData.postValue(null)
                channelListEntranceLiveData.postValue(null)
            }
            // Tasks and per-action coin state belong to the previous account, so both are dropped
            // before reloading.
            coinTaskManager.clearTasks()
            coinAction.reset()
            // On logout the saved video-channel watch duration is reset to 0; on login it is kept.
            if (!logged) {
                CoinIntegralHelper.instance.saveLastWatchVideoChannelDuration(0)
            }
            coinManager.loadCoinData()
        }
    }

    /**
     * Kept in a field so the same instance is passed to both the unregister and register calls in
     * `init`.
     */
    private var userDataChangeListener: IUserDataChangedListener = UserDataChangeListener

    /**
     * Only follow events reach `coinAction`, with the followed user's id; unfollows are ignored.
     * Being lazy, one instance is reused, so unregister-then-register in `init` cannot add it
     * twice.
     */
    private val followListChangeListener by lazy {
        object : FollowListChangedListener {
            override fun onChanged(userId: Long, isFollow: Boolean) {
                if (isFollow) {
                    coinAction.onFollow(userId)
                }
            }
        }
    }

    /**
     * Runs for each task progress report. It may show a system notification, then always credits
     * `coinCount` through `addCoin`, even when that count is 0 or the task is incomplete. It then
     * forwards the event to the watch timer and hides the My tab sub-task once the reported key
     * matches that sub-task.
     */
    private val taskFinishListener by lazy {
        object : IntegralTaskListener {
            override fun onTaskProgress(taskKey: String, coinCount: Int, isCompleted: Boolean) {
                // A notification needs three things at once: the helper's permission, a positive
                // coin count and a completed task.
                if (CoinIntegralHelper.instance.shouldShowAppNotification() && coinCount > 0 && isCompleted) {
                    val bean = findTaskByTaskKey(taskKey)
                    val duration = CoinIntegralHelper.instance.getDurationMinutes(bean)
                    CoinIntegralHelper.instance.tryShowAppNotification(coinCount, taskKey, duration)
                }
                addCoin(coinCount)
                videoWatchTaskManager.onTaskFinishCallback(taskKey, coinCount)

                //移除做金币子任务逻辑
                val subTaskKey = coinManager.entranceLiveData.myTabEntranceLiveData.value?.makeCoinSubTaskKey
                // `taskKey` is never null, so a missing sub-task key never matches here.
                if (TextUtils.equals(taskKey, subTaskKey)) {
                    val entrance = coinManager.entranceLiveData.myTabEntranceLiveData.value
                    if (entrance != null) {
                        // The change goes onto a deep copy so observers receive a new object. If
                        // `deepCopy` returns null, nothing is posted and the sub-task stays
                        // visible.
                        CoinIntegralHelper.instance.deepCopy(entrance)?.let {
                            it.showMakeCoinSubTask = false
                            coinManager.entranceLiveData.myTabEntranceLiveData.postValue(it)
                        }
                    }
                }
            }
        }
    }

    private val cellInteractListener
            by lazy {
                object : ICellInteractListener {
                    override fun onCellInteract(
                        actionType: Int,
                        position: Int,
                        success: Boolean,
                        isDelete: Boolean,
                        cellId: Long,
                        jsonObject: JSONObject
                    ): Boolean {
                        // Failed interactions are dropped before any coin action is counted.
                        if (!success) {
                            return false
                        }
                        // interaction type codes as reported by the feed
                        when (actionType) {
                            1 -> coinAction.onDigg()
                            2 -> coinAction.onDiss()
                            3 -> coinAction.onCollection()
                            7 -> coinAction.onInsertEyes()
                        }
                        // Every path returns false, whatever the action type.
                        return false
                    }
                }
            }

    /**
     * Used without a null check by `hasLogin` and `tryUpdateCoinAmount`.
     */
    private val userCenterService by lazy {
        ServiceManager.getService(IUserCenterService::class.java)
    }

    /**
     * The managers below are created on first access and shared by every method of this object,
     * including the listeners and the settings callback.
     */
    val coinEntranceFactory
            by lazy {
                CoinEntranceFactory()
            }
    val coinManager
            by lazy {
                CoinEntranceManager()
            }
    private val coinAction
            by lazy {
                CoinTaskManager()
            }

    private val coinTaskManager by lazy {
        CoinTaskManager2()
    }

    val videoWatchTaskManager by lazy {
        WatchVideoTimer()
    }

    /**
     * May be null; `splashAdShowing` treats a missing service as "not showing".
     */
    private val adService
            by lazy {
                ServiceManager.getService(IAdService::class.java)
            }

    /**
     * Lets Java callers reach the singleton instance.
     */
    @JvmStatic
    fun getInst() = this

    /**
     * Registration order matters only in that each listener is unregistered before it is
     * registered, which avoids duplicates if the services already hold it. Coin data is loaded
     * here only on a first initialisation; otherwise loading waits for a login change or a visible
     * My tab.
     */
    override fun init(firstInitial: Boolean, application: Application) {
        if (hasInit) {
            return
        }

        MoneyExcitingService.init(firstInitial, application)

        hasInit = true
        // Forces the red dot logic to wait for a fresh settings reply.
        settingsHasReturned = false
        ServiceManager.getService(IFeedCellService::class.java)
            ?.run {
                unregisterCellInteractListener(cellInteractListener)
                registerCellInteractListener(ICellInteractListener.Priority.HIGH, cellInteractListener)
            }
        ServiceManager.getService(IUserCenterService::class.java)
            ?.run {
                unRegisterFollowListChangedListener(1, followListChangeListener)
                registerFollowListChangedListener(1, followListChangeListener)

                unRegisterMyselfChangedListener(userDataChangeListener)
                registerMyselfChangedListener(userDataChangeListener)
            }

        unRegisterCoinTaskFinishListener(taskFinishListener)
        registerCoinTaskFinishListener(taskFinishListener)

        // A new one-shot listener; it removes itself after handling a reply that contains the
        // point settings.
        SettingService.getInstance().registerServerSettingsUpdateListener(ServerSettingsListener())
        if (firstInitial) {
            coinManager.loadCoinData()
        }
    }


    /**
     * Handles the first server settings reply. It marks settings as returned even when the point
     * settings object is absent. In that case it returns before unregistering and stays registered
     * for later replies.
     */
    class ServerSettingsListener internal constructor() : ServerSettingListener {

        override fun onServerSettingUpdate(settingData: JSONObject?) {
            settingsHasReturned = true
            val settingJSONObj: JSONObject = settingData?.optJSONObject(IntegralConfig.pointKey) ?: return
            // The strategy is stored whether or not the service is enabled, so a later
            // `tryShowTabRedDot` can still use it.
            serviceSettingShowStrategy =
                settingJSONObj.optInt(IntegralConfig.coinShowTacticKey, IntegralConfig.zeroValue)
            if (enable) {
                // Each entrance's visibility comes from a separate type check on the same strategy
                // value.
                val isMyTabEnable = coinTaskManager.isNotPrimaryType(serviceSettingShowStrategy)
                val isChannelPageEnable = coinTaskManager.isSecondaryType(serviceSettingShowStrategy)
                val isVideoChannelEnable = coinTaskManager.isTertiaryType(serviceSettingShowStrategy)
                updateVideoChannelEntrance(isVideoChannelEnable)
                updateChannelListEntrance(isChannelPageEnable)
                updateMyTabEntrance(isMyTabEnable)
                tryShowTabRedDot()
            }
            SettingService.getInstance().unregisterServerSettingsUpdateListener(this)
        }
    }


    /**
     * Does nothing until the entrance has loaded data, or when the flag already matches. Otherwise
     * it posts a deep copy with `shouldShow` replaced; e.g. a current value of true with `enable`
     * false posts a copy holding false. The My tab and channel list variants below follow the same
     * rules.
     */
    private fun updateVideoChannelEntrance(enable: Boolean) {
        val entrance = coinManager.entranceLiveData.videoChannelEntranceLiveData.value
        if (entrance != null) {
            if (entrance.shouldShow == enable) {
                return //if value not changed
            }
            CoinIntegralHelper.instance.deepCopy(entrance)?.let {
                it.shouldShow = enable
                coinManager.entranceLiveData.videoChannelEntranceLiveData.postValue(it)
            }
        }
    }

    private fun updateMyTabEntrance(enable: Boolean) {
        val entrance = coinManager.entranceLiveData.myTabEntranceLiveData.value
        if (entrance != null) {
            if (entrance.shouldShow == enable) {
                return //if value not changed
            }
            CoinIntegralHelper.instance.deepCopy(entrance)?.let {
                it.shouldShow = enable
                coinManager.entranceLiveData.myTabEntranceLiveData.postValue(it)
            }
        }
    }

    private fun updateChannelListEntrance(enable: Boolean) {
        val entrance = coinManager.entranceLiveData.channelListEntranceLiveData.value
        if (entrance != null) {
            if (entrance.shouldShow == enable) {
                return //if value not changed
            }
            CoinIntegralHelper.instance.deepCopy(entrance)?.let {
                it.shouldShow = enable
                coinManager.entranceLiveData.channelListEntranceLiveData.postValue(it)
            }
        }
    }


    /**
     * Both arguments must be non-null. LiveData observation is tied to the owner's lifecycle, so
     * the observer stops receiving updates once the owner is destroyed.
     */
    override fun registerMyTabChangeListener(owner: LifecycleOwner?, observer: Observer<MyTabEntranceData>?) {
        if (owner != null && observer != null) {
            coinManager.entranceLiveData.myTabEntranceLiveData.observe(owner, observer)
        }
    }

    override fun unRegisterMyTabChangeListener(observer: Observer<MyTabEntranceData>?) {
        if (observer != null) {
            coinManager.entranceLiveData.myTabEntranceLiveData.removeObserver(observer)
        }
    }

    override fun registerVideoChannelObserver(owner: LifecycleOwner?, observer: Observer<VideoChannelEntrance>?) {
        if (owner != null && observer != null) {
            coinManager.entranceLiveData.videoChannelEntranceLiveData.observe(owner, observer)
        }
    }

    override fun unRegisterVideoChannelObserver(observer: Observer<VideoChannelEntrance>?) {
        if (observer != null) {
            coinManager.entranceLiveData.videoChannelEntranceLiveData.removeObserver(observer)
        }
    }

    /**
     * Rebuilds the video entrance only when one already exists. Visibility comes from the entrance
     * holder and the unfinished flag from the timed tasks. Clearing `stopByUser` lets
     * `shouldShowCoinVideoFloat` pass its user-stop check again.
     */
    override fun restartWatchVideoTask() {
        userForbidVideoEntrance = false
        val liveData = coinManager.entranceLiveData.videoChannelEntranceLiveData
        if (liveData.value != null) {
            val videoEntranceData =
                VideoChannelEntrance()
            videoEntranceData.shouldShow = coinManager.entranceLiveData.shouldShow
            videoEntranceData.hasUnFinishTasks = coinTaskManager.hasUnfinishedTimedTasks()
            videoEntranceData.stopByUser = false
            liveData.postValue(videoEntranceData)
        }
    }

    fun hasLogin(): Boolean {
        return userCenterService.hasLogin()
    }

    /**
     * The route comes from the My tab entrance. A missing entrance, a null scheme or an empty
     * scheme all make `cpp?.isEmpty() != false` true, so the method logs and returns without
     * navigating.
     */
    override fun goToCoinPage() {
        val cpp = coinManager.entranceLiveData.myTabEntranceLiveData.value?.coinPageScheme
        if (cpp?.isEmpty() != false) {
            AppUtils.localTestLog("coin", "coin page schema is empty")
            return
        }
        val routeBuilder = SmartRouter.buildRoute(ContextSupplier.applicationContext, cpp)
        routeBuilder.open()
    }

    fun splashAdShowing(): Boolean {
        return adService?.isSplashShowing() == true
    }

    override fun entrancesCanShow(): Boolean {
        return enable
    }

    /**
     * Falls back to `IntegralConfig.defaultEnabledFlag` when the setting is absent.
     */
    override fun canShowProfileEntrance(): Boolean {
        return SettingService.getInstance().getValue(
            IntegralConfig.showOldPointEntranceKey,
            IntegralConfig.defaultEnabledFlag,
            IntegralConfig.pointKey
        )
    }

    fun loadAllCoinTasks() {
        coinTaskManager.loadTasks()
    }

    /**
     * Same claim path as `finishCoinTask`, exposed through the interface.
     */
    override fun finishTask(taskKey: String) {
        coinTaskManager.claimCoinTask(taskKey)
    }

    override fun addMyTabCoinEntrance(container: ViewGroup) {
        coinEntranceFactory.addEntrance(container)
    }

    override fun shouldShowProfileEntrance(): Boolean {
        return coinEntranceFactory.isProfileEntranceShown()
    }

    override fun addCoin(coinCount: Int): Boolean {
        return coinManager.addCoinCount(coinCount)
    }

    /**
     * Defaults to 10 when the setting is absent.
     */
    override fun getRewardFeedCellCoinCount(): Int {
        return SettingService.getInstance()
            .getValue(IntegralConfig.feedCellCoinCountKey, 10, IntegralConfig.pointKey)
    }

    fun showCoinIntegralNotification(title: String, subTitle: String) {
        coinEntranceFactory.showNotification(title, subTitle)
    }

    /**
     * Null listeners are ignored; the same applies to unregistering below.
     */
    override fun registerCoinTaskFinishListener(listener: IntegralTaskListener?) {
        listener?.let {
            coinTaskManager.addListener(listener)
        }
    }

    override fun unRegisterCoinTaskFinishListener(listener: IntegralTaskListener?) {
        listener?.let {
            coinTaskManager.removeListener(listener)
        }
    }

    /**
     * Defaults to 100 when the setting is absent.
     */
    override fun getRewardDetailCellCoinCount(): Int {
        return SettingService.getInstance()
            .getValue(IntegralConfig.detailCellCoinCountKey, 100, IntegralConfig.pointKey)
    }

    fun hasUnFinishWatchVideoTasks(): Boolean {
        return getAllUnFinishWatchVideoTasks().isNotEmpty()
    }

    fun getAllUnFinishTasks(): ArrayList<CoinTaskBean> {
        return coinTaskManager.getIncompleteTasks()
    }

    fun getAllUnFinishWatchVideoTasks(): ArrayList<CoinTaskBean> {
        return coinTaskManager.getIncompleteTimedTasks()
    }

    fun getAllWatchVideoTasks(): ArrayList<CoinTaskBean> {
        return coinTaskManager.getTimedTasks()
    }

    fun finishCoinTask(taskKey: String) {
        coinTaskManager.claimCoinTask(taskKey)
    }

    /**
     * Checks run from cheapest to most specific. Logged-out users see the float whenever the
     * earlier checks pass, while logged-in users also need at least one unfinished timed task. A
     * null video entrance does not count as stopped by the user.
     */
    override fun shouldShowCoinVideoFloat(): Boolean {
        if (!enable) {
            return false
        }

        if (!coinManager.shouldShowVideoEntrance()) {
            return false
        }

        if (coinManager.entranceLiveData.videoChannelEntranceLiveData.value?.stopByUser == true) {
            return false
        }

        return if (hasLogin()) {
            coinTaskManager.hasUnfinishedTimedTasks()
        } else {
            true
        }

    }

    fun findTaskByTaskKey(taskKey: String): CoinTaskBean?{
        return coinTaskManager.findTask(taskKey)
    }

    override fun addCoinVideoFloatView(container: ViewGroup, owner: LifecycleOwner, adSplashHost: AdSplashHost?) {
        coinEntranceFactory.addVideoFloatView(container, owner, adSplashHost)
    }

    override fun getCoinAction(): IntegralFeatureGate {
        return coinAction
    }

    /**
     * The `return false` inside `run` exits the whole function, so a hidden entrance never reports
     * a sub-task. A null entrance also yields false.
     */
    fun shouldShowMyTabCoinSubTask(): Boolean {
        val entrance = coinManager.entranceLiveData.myTabEntranceLiveData.value
        return entrance?.run {
            if (!shouldShow) {
                return false
            }
            showMakeCoinSubTask
        } ?: false
    }

    /**
     * Needs all of the following before showing a dot: the service enabled, settings returned, the
     * helper still wanting a dot, a show type that passes `isNotPrimaryType`, and a valid top
     * activity. An activity that is an `AdSplashHost` is asked on the UI thread to draw the dot on
     * the "mine" tab. If it declines, the stored flag is dismissed and a disappearance is logged.
     */
    fun tryShowTabRedDot() {
        if (!enable || !settingsHasReturned || !CoinIntegralHelper.instance.getShouldShowMyTabRedDot()) {
            return
        }

        // A stored strategy of -1, for example, falls back to the value kept in settings.
        val showType = if (serviceSettingShowStrategy >= 0) {
            serviceSettingShowStrategy
        } else {
            SettingService.getInstance().getValue(IntegralConfig.coinShowTacticKey, IntegralConfig.zeroValue)
        }
        if (!coinTaskManager.isNotPrimaryType(showType)) {
            return
        }
        val topActivity = ActivityStackManager.getValidTopActivity() ?: return

        if (topActivity is AdSplashHost) {
            AppUtils.runOnUiThread {
                CoinIntegralHelper.instance.logRedBadgeShowOnMyself()
                val show = topActivity.showTabRedDot("mine")
                if (!show) {
                    myTabHasShowCoinRedDot = false
                    CoinIntegralHelper.instance.dismissMyTabRedDot()
                    CoinIntegralHelper.instance.logRedBadgeDisappearOnMyself()
                } else {
                    myTabHasShowCoinRedDot = true
                }
            }
        } else {
            // Any other top activity only marks the dot as shown and logs it; nothing is drawn
            // here.
            myTabHasShowCoinRedDot = true
            CoinIntegralHelper.instance.logRedBadgeShowOnMyself()
        }
    }

    /**
     * Dismisses the dot only when it was shown, the "mine" tab is selected, and the helper still
     * reports the dot as pending.
     */
    override fun onTabSelect(tabId: String?) {
        if (myTabHasShowCoinRedDot && enable && settingsHasReturned) {
            if (TextUtils.equals("mine", tabId) && CoinIntegralHelper.instance.getShouldShowMyTabRedDot()) {
                CoinIntegralHelper.instance.dismissMyTabRedDot()
                CoinIntegralHelper.instance.logRedBadgeDisappearOnMyself()
            }
        }
    }

    /**
     * The My tab entrance view, when present, refreshes on every visibility change; becoming
     * visible also refreshes the coin amount.
     */
    override fun myFragmentVisibleChange(visible: Boolean) {
        coinEntranceFactory.getMyTabEntranceView()?.refreshOnVisible(visible)
        if (visible) {
            tryUpdateCoinAmount()
        }
    }

    override fun getRewardCommentCoinCount(): Int {
        return SettingService.getInstance()
            .getValue(IntegralConfig.commentCoinCountKey, 10, IntegralConfig.pointKey)
    }

    /**
     * A positive reward from the current task overrides the setting. With the setting at 100, a
     * task reward of 30 returns 30, and a task reward of 0 returns 100.
     */
    override fun getWatchExcitingAdCoinCount(): Int {
        val result = SettingService.getInstance().getValue(
            IntegralConfig.watchExcitingAdCoinCountKey,
            100,
            IntegralConfig.pointKey
        )
        val taskReward = coinTaskManager.getCurrentTaskReward()
        return if (taskReward > 0) taskReward else result
    }

    /**
     * Requires both a logged-in user and the service enabled before reloading coin data.
     */
    private fun tryUpdateCoinAmount() {
        if (userCenterService.hasLogin() && enable) {
            coinManager.loadCoinData(true)
        }
    }

    /**
     * Going to the background saves the watched duration before counting stops, so the saved value
     * includes the current session; returning to the foreground only restarts counting.
     */
    override fun onAppBackgroundSwitch(enterBackground: Boolean) {
        if (!enable) {
            return
        }
        if (enterBackground) {
            val videoChannelWatchedDuration = videoWatchTaskManager.getWatchedDuration()
            CoinIntegralHelper.instance.saveLastWatchVideoChannelDuration(videoChannelWatchedDuration)
            videoWatchTaskManager.stopCounting()
        } else {
            videoWatchTaskManager.startCounting()
        }
    }

    override fun getCurrentWatchDuration(): Long {
        // Integer division truncates, e.g. 2500 becomes 2.
        return videoWatchTaskManager.getTotalWatchDuration() / 1000
    }

    /**
     * An idle change is treated as finished and shows the window for `currentListId`; a change
     * still in progress hides it.
     */
    override fun notifyStartChangeChannel(idle: Boolean, currentListId: Int) {
        if (!enable) {
            return
        }
        if (idle) {
            notifyFinishChangeChannel(currentListId)
        } else {
            coinEntranceFactory.getCoinWindowView()?.hide()
        }
    }

    override fun notifyFinishChangeChannel(channelId: Int) {
        if (!enable) {
            return
        }
        coinEntranceFactory.getCoinWindowView()?.showInArea(channelId)
    }

    /**
     * Returns an empty string when no coin window view exists.
     */
    override fun getFloatWindowShowType(): String {
        return coinEntranceFactory.getCoinWindowView()?.getCurShowType() ?: ""
    }

    /**
     * Falls back to `IntegralConfig.defaultDisabledFlag` when the setting is absent.
     */
    override fun shouldShowRewardCoinEntrance(): Boolean {
        return SettingService.getInstance().getValue(
            IntegralConfig.showRewardCoinEntranceKey,
            IntegralConfig.defaultDisabledFlag,
            IntegralConfig.pointKey
        )
    }

    /**
     * A null cell reports the failure result (code -1) straight away. A missing author becomes id
     * 0. The cell counts as a feed cell only when it is not a comment or reply.
     */
    override fun rewardCoin(cell: AbsFeedCell?, params: CoinRewardParams, callback: RewardResultCallback?) {
        if (cell == null) {
            callback?.onRewardResult(parseRewardResponse(""))
            return
        }

        val cellId = cell.cellId
        val authorId = FeedCellUtils.helper.getAuthorInfo(cell)?.id ?: 0L

        val isFeedCell = FeedCellUtils.helper.isCommentOrReply(cell)
        rewardCoin(cellId, !isFeedCell, authorId, params, callback)
    }

    override fun rewardCoin(comment: Comment?, params: CoinRewardParams, callback: RewardResultCallback?) {
        if (comment == null) {
            callback?.onRewardResult(parseRewardResponse(""))
            return
        }
        // Comments are always sent as non-feed cells, credited to the comment author's id.
        rewardCoin(comment.commentId, false, comment.userInfo.id, params, callback)
    }

    private fun rewardCoin(
        cellId: Long,
        isFeedCell: Boolean,
        userId: Long,
        params: CoinRewardParams,
        callback: RewardResultCallback?
    ) {
        // The request runs as a task, so the callback is invoked from that task's `run` rather
        // than from this caller.
        CancelableTaskManager.inst().commit(RewardRequestTask(cellId, isFeedCell, userId, params, callback))
    }

    /**
     * Sends a single reward POST. Any result, including a network failure, is reduced to a
     * `CoinOperationResult` and handed to the callback when one is present.
     */
    class RewardRequestTask(
        private val cellId: Long,
        private val isFeedCell: Boolean,
        private val userId: Long,
        private val params: CoinRewardParams,
        private val callback: RewardResultCallback?
    ) : Runnable {

        override fun run() {
            val url = "${NetworkConstants.API_HOST_WITH_HTTPS}luckycat/bds/v1/reward/do_reward/"
            val kv = HashMap<String, String>()
            kv["cell_id"] = cellId.toString()
            // Feed cells are sent as type "1" and every other target as "2".
            kv["cell_type"] = if (isFeedCell) "1" else "2"
            kv["user_id"] = userId.toString()
            kv["reward_count"] = params.rewardCount.toString()
            kv["source"] = params.source

            // Any thrown error becomes an empty body, which parses to the failure result, so the
            // callback is still reached.
            val resultStr = try {
                NetworkSender.doPostWithOutParser(url, null, kv)
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
            val response = parseRewardResponse(resultStr)
            callback?.onRewardResult(response)
        }
    }

    /**
     * Every failure path gives code -1 with zero counts and an empty toast: a null or empty body,
     * a null Gson result, or a parse exception. Fields missing from an otherwise valid reply
     * default individually. For instance, a reply without ad info yields 0 completed of 0 total
     * times.
     */
    private fun parseRewardResponse(response: String?): CoinOperationResult {
        if (response?.isEmpty() != false) {
            return CoinOperationResult(-1, 0, "", 0, 0)
        }
        return try {
            val rsp = GsonCache.inst().gson.fromJson(response, RewardResponse::class.java)
            val resultCode = rsp?.code ?: -1
            val totalCoinCount = rsp?.data?.curCoinCount ?: 0
            val toast = rsp?.data?.toast ?: ""
            val incentiveAdCountInfo = rsp?.data?.excitingAdInfo
            val completedTimes = incentiveAdCountInfo?.completeTimes ?: 0
            val totalTimes = incentiveAdCountInfo?.totalTimes ?: 0
            CoinOperationResult(resultCode, totalCoinCount, toast, completedTimes, totalTimes)
        } catch (e: Throwable) {
            e.printStackTrace()
            CoinOperationResult(-1, 0, "", 0, 0)
        }
    }

    override fun getWatchExcitingAdRit(): String {
        return SettingService.getInstance().getValue(IntegralConfig.watchExcitingAdRitKey, "", IntegralConfig.pointKey)
    }

    override fun getWatchExcitingPangleAdRit(): String {
        // The returned string is the default used when the setting is absent.
        return SettingService.getInstance().getValue(IntegralConfig.watchExcitingPangleAdRitKey, "PANGLE_AD_RIT_PLACEHOLDER", IntegralConfig.pointKey)
    }

    override fun loadDetailRewardInfo(callback: RewardDialogCallback) {
        coinManager.fetchRewardDialogInfo(callback)
    }

    /**
     * `orderId` is passed on unchanged and may be null.
     */
    override fun finishWatchExcitingAdTask(callback: StateCallback, orderId: String?) {
        coinTaskManager.claimCoinTask(callback, orderId)
    }
}
