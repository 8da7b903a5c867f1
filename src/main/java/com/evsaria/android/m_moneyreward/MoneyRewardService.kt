/*
 * Singleton implementation of IMoneyRewardService that ties the welfare reward feature to the rest
 * of the app: the entrance switch, the floating reward windows on the main page and drama detail
 * page, the daily sign-in dialog and the watch-drama tasks. init reads the enable switch,
 * schedules a delayed readiness step and registers a short-play init callback. Entrance data and
 * task pages are then loaded through the repository, with handler objects as callbacks. State is
 * shared through fields of the object: the enable LiveData, scheme strings, soft references to the
 * current container and floating views, and flags for windows the user closed. Collaborators are
 * built lazily and read through private getters at the end.
 */
package com.evsaria.android.m_moneyreward

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_moneyreward.DailySignInListener
import com.evsaria.android.i_moneyreward.IMoneyRewardService
import com.evsaria.android.m_moneyreward.callback.ResultCallback
import com.evsaria.android.m_moneyreward.callback.ToggleCallback
import com.evsaria.android.m_moneyreward.data.DailySignInBean
import com.evsaria.android.m_moneyreward.data.Reward
import com.evsaria.android.m_moneyreward.data.TaskDetail
import com.evsaria.android.m_moneyreward.local.WelfareLocalSettings
import com.evsaria.android.m_moneyreward.manager.MoneyRewardRepository
import com.evsaria.android.m_moneyreward.manager.WatchDramaTaskManager
import com.evsaria.android.m_moneyreward.util.MoneyRewardUiHelper
import com.evsaria.android.m_moneyreward.view.MoneyRewardDetailView
import com.evsaria.android.m_moneyreward.view.RewardHintDialogActivity
import com.evsaria.android.m_moneyreward.view.RewardTimerFloatWindow
import com.evsaria.android.m_moneyreward.view.WelfareDailySignInDialogActivity
import com.evsaria.android.m_moneyreward.view.WelfareFragment
import com.evsaria.android.m_moneyreward.view.WelfareMainPageHolder
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.interfaces.AdLaunchParams
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.superb.i_ad.interfaces.IExcitingService
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import java.lang.ref.SoftReference
import kotlin.jvm.JvmStatic

/**
 * As a Kotlin object, one instance holds all of this state for the life of the process.
 */
object MoneyRewardService : IMoneyRewardService {

    const val TAG = "MoneyRewardService"

    /**
     * Also used as adFrom in acquireRewardVideo and preLoadRewardVideo, so both ad requests carry
     * this key.
     */
    const val KEY_SHORT_PLAY_LISTENER = "money_reward"

    const val MAIN_PAGE_ICON_SCHEME = "reward_tab"
    const val DETAIL_WINDOW_SCHEME = "duration_suspension"
    const val WELFARE_TAB_SCHEME = "welfare_tab"

    const val TASK_KEY_AD_SIGN = "ad_sign"
    const val TASK_KEY_FIRST_LOGIN = "first_login"
    const val TASK_KEY_SIGNIN = "bds_signin"

    /**
     * Held softly so the singleton does not pin a view tree in memory. Every use goes through
     * ?.get(), so once the reference is cleared or nulled those calls do nothing.
     */
    private var container: SoftReference<ViewGroup>? = null
    /**
     * tryAddDetailDramaIcon sets this when the timer style setting is on and sets moneyDetailPage
     * otherwise. Progress and label updates go to whichever one is still reachable.
     */
    internal var timerFloatView: SoftReference<RewardTimerFloatWindow>? = null

    /**
     * Wall-clock milliseconds of the last welfare entrance click, or 0 before the first one.
     * jumpH5Page and jumpMainWelfareTab write it through updateWelfareEntranceClickTimeStamp.
     */
    private var lastClickWelfareEntranceTimeStamp = 0L
    /**
     * Listener passed to showDailySignInDialog, kept until notifySignInResult uses it once.
     */
    private var signInCallBack:SoftReference<DailySignInListener>? = null
    /**
     * Set by onMoneyDetailViewClose; while it is true, shouldShowDetailDramaIcon returns false.
     */
    var detailMoneyRewardCloseByUser = false
    /**
     * While this is true, shouldShowFloatWindow returns false whatever enable holds.
     */
    var mainPageWindowCloseByUser = false
    // 钱的入口功能是否开启------业务全局生效/失效
    // true表示：该功能开关开启，赚钱入口生效；false表示：该功能开关关闭，赚钱入口不生效
    var enable: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set before the request is sent, so loadMoneyRewardEntrance sends at most one entrance
     * request per process, even if that request fails.
     */
    private var hasLoad = false
    internal var moneyDetailPage: SoftReference<MoneyRewardDetailView>? = null
    /**
     * -1 means no position has been saved. clearDramaDetailPageWindow stores the timer window's
     * showTranX/showTranY here, and the next RewardTimerFloatWindow receives them, so its position
     * carries over to the next detail page.
     */
    private var timerFloatViewTransX = -1f
    private var timerFloatViewTransY = -1f
    // 是否主动调起任务页接口
    internal var hasAutoRequestTaskPage = false
    /**
     * Three states: null means not yet known. tryLoadMoneyAfterDelayAndUidReady needs exactly
     * true, so null and false both block loading.
     */
    internal var uidReady:Boolean? = null
    // 延时是否ready
    internal var delayReady = false
    // 任务页H5的scheme
    internal var h5Scheme: String = ""
    // 主页福利入口的scheme
    internal var mainPageScheme: String = ""
    // 福利Tab的scheme
    internal var welfareTabScheme = MutableLiveData<String>()

    // Read on use, so the API host that init_network reloads (NetworkConstants.reload) applies.
    internal val SIGNIN_TASK_FINISH_URL get() = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/task/done/signin?account_type=gold"

    /**
     * Rebuilt on each read like the sign-in URL. It ends with '?', so any query parameters have to
     * be appended to it.
     */
    internal val WATCH_VIDEO_FINISH_URL get() = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/task/done/excitation_ad?"

    // 今天是否还有未领取的短剧任务
    private val hasUnclaimedWatchDramaTask = MutableLiveData<Boolean>()

    /**
     * Each lazy delegate runs its factory once, on first access; Kotlin's default lazy mode is
     * synchronized. They are read only through the getters at the end of the object.
     */
    private val userCenterServiceDelegate: IUserCenterService? by lazy { UserCenterServiceFactory() }

    private val localManagerDelegate: WelfareLocalSettings by lazy { LocalManagerFactory() }

    private val networkRequestDelegate: MoneyRewardRepository by lazy { RepositoryFactory() }

    private val shortPlayCallbackDelegate: SimpleCallback by lazy { ShortPlayCallbackFactory() }

    private val adServiceDelegate: IAdService? by lazy { AdServiceProvider() }

    private val taskPageManagerDelegate: WatchDramaTaskManager by lazy { TaskPageManagerFactory() }

    /**
     * JvmStatic lets Java callers write MoneyRewardService.getInst() instead of going through
     * INSTANCE.
     */
    @JvmStatic
    fun getInst(): MoneyRewardService = MoneyRewardService

    override fun init() {

        // The return value is discarded; outside local test channels this call has no visible
        // effect.
        functionEnable()

        // 延时触发钱弹框刷新
        AppUtils.postDelayed(DelayReadyRunnable, getRequestMoneyInterfaceDelay().toLong())

        // Unregistering first stops the same callback from being registered twice if init runs
        // again. If the service is absent, nothing is registered.
        ServiceManager.getService(IShortPlayService::class.java)?.let {
            it.unregisterInitCallback(shortPlayCallback)
            it.registerInitCallback(shortPlayCallback)
        }
    }

    internal fun loadMoneyRewardEntrance() {
        if (hasLoad) {
            return
        }
        // Set before the request, not in the response handler.
        hasLoad = true
        networkRequest.requestEnableData(EntranceResponseHandler)
    }

    /**
     * Enabling rebuilds the icon in the last remembered container if it is still reachable.
     * Disabling empties that container and drops every view reference, so later progress updates
     * do nothing. tryAddDetailDramaIcon still checks enable.value, not this parameter.
     */
    internal fun onFunctionEnable(enable: Boolean) {
        if (enable) {
            container?.get()?.let {
                it.removeAllViews()
                tryAddDetailDramaIcon(it)
            }
        } else {
            container?.get()?.removeAllViews()
            moneyDetailPage = null
            timerFloatView = null
            container = null
        }
    }

    /**
     * Writes only on local test channels; elsewhere the message is dropped.
     */
    fun localTestLog(msg: String) {
        if (!ChannelUtil.isLocalTest()) {
            return
        }
        Log.d(TAG, msg)
    }

    /**
     * Both gates must be open. This method neither waits nor retries, so whichever readiness flag
     * is set last has to call it again. The load is posted rather than run inline.
     */
    internal fun tryLoadMoneyAfterDelayAndUidReady() {

        if (uidReady == true && delayReady) {
            AppUtils.post(LoadMoneyAfterUidReady)
        }
    }

    /**
     * 5000 is the fallback when the setting has no value. init passes the result to
     * AppUtils.postDelayed as the delay.
     */
    private fun getRequestMoneyInterfaceDelay(): Int =
        SettingService.getInstance().getValue("bds_money_interface_init_delay_time", 5000, SettingKeyValues.KEY_BDS_SETTINGS)

    /**
     * Once the enable LiveData holds a value, that value wins. Before that, the locally stored
     * switch is used. Example: enable.value is null and localEnable is true, so this returns true.
     */
    override fun functionEnable(): Boolean {
        enable.value?.let {
            localTestLog("functionEnable network enable=$it")
            return it
        }
        val enable = localManager.localEnable
        localTestLog("functionEnable local enable=$enable")
        return enable
    }

    internal fun loadTaskPage() {
        networkRequest.requestTaskPage(TaskPageResponseHandler)
    }

    /**
     * The welfare tab is always WelfareFragment.
     */
    override fun getTab(): Class<out Fragment> {
        return WelfareFragment::class.java
    }

    /**
     * A null enable counts as off here, unlike functionEnable, which falls back to the local
     * setting.
     */
    override fun shouldShowFloatWindow(): Boolean {
        return enable.value == true && !mainPageWindowCloseByUser
    }

    /**
     * The view is inflated without attaching; the container is then emptied and the view added, so
     * repeated calls replace the window instead of stacking copies.
     */
    override fun tryAddMainPageFloatWindow(container: ViewGroup) {
        if (!shouldShowFloatWindow()) {
            return
        }
        val floatWindow = LayoutInflater.from(container.context).inflate(R.layout.welfare_main_page_float_window, container, false)
        container.removeAllViews()
        container.addView(floatWindow)
        WelfareMainPageHolder(container,floatWindow).bindClickListeners()
    }

    /**
     * Records the click time, then routes to h5Scheme as it is, with no fallback.
     */
    fun jumpH5Page(context: Context) {
        updateWelfareEntranceClickTimeStamp()
        SmartRouter.buildRoute(context, getMoneyRewardScheme()).open()
    }

    fun jumpMainWelfareTab(context: Context) {
        updateWelfareEntranceClickTimeStamp()
        // An empty in-memory scheme falls back to the stored one. If both are empty the method
        // returns without routing, but the click time has already been updated.
        val scheme = mainPageScheme.ifEmpty { localManager.localMainPageScheme }
        if (scheme.isEmpty()) {
            return
        }
        SmartRouter.buildRoute(context, scheme).open()
    }

    override fun getMoneyRewardScheme(): String {
        return h5Scheme
    }

    override fun shouldShowDetailDramaIcon(): Boolean {
        return !detailMoneyRewardCloseByUser && enable.value == true
    }

    /**
     * The container is remembered even when nothing is shown, so onFunctionEnable(true) can try
     * again later in the same container.
     */
    override fun tryAddDetailDramaIcon(container: ViewGroup) {
        this.container = SoftReference(container)
        if (!shouldShowDetailDramaIcon()) {
            return
        }
        // In timer style the container goes to RewardTimerFloatWindow along with the saved
        // translation, the close button visibility, the unclaimed flag and the pending amount.
        // Otherwise the view is inflated here and replaces the container's contents.
        if (isTimerFloatViewStyleEnable()) {
            // The close image starts visible only while MoneyRewardUiHelper reports the timer
            // close as not expired.
            val initialCloseImgVisible = !MoneyRewardUiHelper.isTimerCloseExpired()
            timerFloatView = SoftReference(
                RewardTimerFloatWindow(
                    container, timerFloatViewTransX, timerFloatViewTransY,
                    initialCloseImgVisible, hasUnclaimedWatchDramaTask(),
                    getTaskPageManager().getPendingRewardAmount()
                )
            )
        } else {
            val rewardLeftDurationFloatWindow = LayoutInflater.from(container.context)
                .inflate(R.layout.welfare_drama_detail_float_window, container, false)
            container.removeAllViews()
            container.addView(rewardLeftDurationFloatWindow)
            val page = MoneyRewardDetailView()
            page.bindView(container, rewardLeftDurationFloatWindow, hasUnclaimedWatchDramaTask())
            moneyDetailPage = SoftReference(page)
        }
    }

    /**
     * Both arguments are required; a null owner or observer is ignored silently.
     */
    override fun registerMainPageVisibleObserve(owner: LifecycleOwner?, observer: Observer<Boolean?>?) {
        if (owner != null && observer != null) {
            enable.observe(owner, observer)
        }
    }

    override fun unRegisterMainPageVisibleObserve(observer: Observer<Boolean?>?) {
        if (observer != null) {
            enable.removeObserver(observer)
        }
    }

    override fun getTodayWatchDramaDuration(): Long {
        return getTaskPageManager().todayWatchDuration
    }

    /**
     * Opens the dialog only when currentInHomeTabExploreChannel holds; otherwise the listener is
     * never called.
     */
    internal fun tryShowDailySignInDialog(enterFrom: String, context: Context, listener: DailySignInListener?) {
        if (currentInHomeTabExploreChannel()) {
            showDailySignInDialog(enterFrom, context, listener)
        }
    }

    /**
     * Returns true only if the top activity is an AdSplashHost that is in its home tab and whose
     * current channel list id equals CellTypeIds.typeTenThousandFive. A missing or different top
     * activity gives false.
     */
    private fun currentInHomeTabExploreChannel(): Boolean {
        val adSplashHost = ActivityStackManager.getValidTopActivity() as? AdSplashHost
        if (adSplashHost != null) {
            if (!adSplashHost.isInHomeTab) {
                return false
            }
            if (adSplashHost.currentChannelListId() != CellTypeIds.typeTenThousandFive) {
                return false
            }
        }
        return adSplashHost != null
    }

    /**
     * Every early exit reports false to the listener. When the dialog opens, the result comes
     * later through notifySignInResult.
     */
    override fun showDailySignInDialog(enterFrom: String,
                                       context: Context,
                                       listener: DailySignInListener?) {
        if (enable.value != true) {
            listener?.onSignInResult(false)
            return
        }
        // The bean is null when there is no pending sign-in task or fewer than seven positive
        // rewards.
        val detail = getDailySignInBean()
        if (detail != null) {
            // 信息流里需要打开开关，签到弹窗才能展示
            if (enterFrom == "feed" && !detail.signinPopupFeed) {
                listener?.onSignInResult(false)
                return
            }

            detail.enterFrom = enterFrom
            // The listener is kept softly, so it is notified only if it is still reachable when
            // notifySignInResult runs. Each new dialog replaces the previous listener.
            this.signInCallBack = SoftReference(listener)
            WelfareDailySignInDialogActivity.start(context, ContextSupplier.getTopActivity(), detail)
            return
        }
        listener?.onSignInResult(false)
    }

    /**
     * The result is delivered once: the reference is cleared before the notifier is posted, so a
     * second call finds nothing.
     */
    fun notifySignInResult(success: Boolean) {
        this.signInCallBack?.get()?.let {
            this.signInCallBack = null
            AppUtils.post(SignInResultNotifier(it, success))
            return
        }
        // Cleared as well when the listener has already been collected.
        this.signInCallBack = null
    }

    /**
     * Builds the dialog model from the first sign-in task, which must be pending and carry at
     * least seven positive rewards.
     */
    private fun getDailySignInBean(): DailySignInBean? {
        val firstSignInTask: TaskDetail = getTaskPageManager().getFirstSignInTask() ?: return null
        val rewards = firstSignInTask.rewards
        // isCompleted != false treats null and true alike as done, so only an explicit false
        // passes.
        if (firstSignInTask.isCompleted != false || rewards.isNullOrEmpty()) {
            return null
        }

        val rewardTypeIds = mutableListOf<Pair<String, Int>>()
        // Only the first seven rewards are checked. Missing or non-positive amounts are skipped,
        // and a missing type becomes "gold". Example: 8 rewards where the third has amount 0 yield
        // 6 pairs, so the check below returns null.
        for (i in 0 until minOf(7, rewards.size)) {
            val reward: Reward = rewards[i]
            val amount = reward.reward_amount ?: 0
            val rewardType: String = reward.reward_type ?: "gold"
            if (amount <= 0) {
                continue
            }
            rewardTypeIds.add(Pair(rewardType, amount))
        }

        // All seven days must have a positive reward, or no dialog is shown.
        if (rewardTypeIds.size < 7) {
            return null
        }

        val signInBean = DailySignInBean()
        signInBean.title = firstSignInTask.name
        signInBean.actionContent = firstSignInTask.action_desc
        signInBean.rewardCountList = ArrayList(rewardTypeIds)
        // Missing counts become 0 and a missing feed flag becomes false, so the dialog never sees
        // null for these fields.
        signInBean.completeCounts = firstSignInTask.complete_times ?: 0
        signInBean.totalCounts = firstSignInTask.total_times ?: 0
        signInBean.signinPopupFeed = firstSignInTask.signinPopupFeed ?: false
        signInBean.rit = firstSignInTask.rit
        signInBean.isNewUser = firstSignInTask.isNewUser
        signInBean.isNewUserFirstPeriod = firstSignInTask.isNewUserFirstPeriod
        signInBean.excitingAdTask = firstSignInTask.excitingAdTask
        return signInBean
    }

    /**
     * Marks the watch tasks reached by this duration as completed, recomputes whether any reward
     * is still pending, then publishes the result to observers and pushes it straight to both
     * floating views.
     */
    override fun finishWatchDramaDuration(taskKey: String, duration: Int?) {
        if (taskKey == null || duration == null) {
            return
        }
        getTaskPageManager().markWatchTasksCompleted(duration.toInt())
        val unClaimedTask = getTaskPageManager().hasPendingWatchTask()
        localTestLog("finishWatchDramaDuration key=$taskKey, duration=$duration, unClaimedTask=$unClaimedTask")
        // postValue applies the value on the main thread later, so hasUnclaimedWatchDramaTask()
        // may still return the old value right after this call.
        hasUnclaimedWatchDramaTask.postValue(unClaimedTask)
        moneyDetailPage?.get()?.onVisibilityChanged(unClaimedTask)
        timerFloatView?.get()?.showRewardLabel(unClaimedTask, getTaskPageManager().getPendingRewardAmount())
    }

    /**
     * A null callback becomes a no-op lambda, so AutoFinishDramaCallback always receives one.
     */
    override fun autoFinishWatchDramaDuration(taskKey: String, duration: Int?, callback: ((Boolean) -> Unit)?) {
        getTaskPageManager().submitTaskDoneByKey(taskKey, AutoFinishDramaCallback(taskKey, duration, callback ?: {}))
    }

    fun updateSignInTaskState(success: Boolean) {
        getTaskPageManager().markDailySignInCompleted(success)
    }

    /**
     * Returns false when the user center service is unavailable.
     */
    fun hasLogin(): Boolean {
        return getUserCenterService()?.hasLogin() == true
    }

    /**
     * The work runs as a SignInTaskFinisher committed to CancelableTaskManager, which receives the
     * callback.
     */
    fun acquireDailySignIn(callback: ResultCallback) {
        CancelableTaskManager.inst().commit(SignInTaskFinisher(callback))
    }

    /**
     * When IExcitingService is unavailable nothing is started and callback is never invoked.
     */
    fun acquireRewardVideo(rit: String, callback: ToggleCallback) {
        AppUtils.localTestLog(TAG, "激励视频加载")
        val excitingAdService = ServiceManager.getService(IExcitingService::class.java)
        if (excitingAdService != null) {
            val adLaunchParams = AdLaunchParams()
            adLaunchParams.adFrom = KEY_SHORT_PLAY_LISTENER
            adLaunchParams.pangolinRit = rit
            // preload false plays the ad; preLoadRewardVideo sends the same parameters with
            // preload true.
            adLaunchParams.preload = false
            adLaunchParams.watchSource = 2
            excitingAdService.startExcitingAd(adLaunchParams, RewardVideoToggleHandler(callback))
        }
    }

    /**
     * Same launch parameters as acquireRewardVideo but with preload on; the result is ignored by
     * an empty lambda.
     */
    fun preLoadRewardVideo(rit: String) {
        AppUtils.localTestLog(TAG, "激励视频预加载")
        val excitingAdService = ServiceManager.getService(IExcitingService::class.java)
        if (excitingAdService != null) {
            val adLaunchParams = AdLaunchParams()
            adLaunchParams.adFrom = KEY_SHORT_PLAY_LISTENER
            adLaunchParams.pangolinRit = rit
            adLaunchParams.preload = true
            adLaunchParams.watchSource = 2
            excitingAdService.startExcitingAd(adLaunchParams) { _, _ -> }
        }
    }

    /**
     * Only hiding does work: today's watch duration is uploaded. Becoming visible only logs.
     */
    override fun notifyDramaActivityVisible(visible: Boolean) {
        localTestLog("notifyDramaActivityVisible visible=$visible")
        if (visible) {
            return
        }
        getTaskPageManager().uploadStayTime(getTaskPageManager().todayWatchDuration)
    }

    override fun notifyVideoPageChange() {
        localTestLog("notifyVideoPageChange")
    }

    /**
     * Only the detail page and its container are dropped; timerFloatView is kept.
     */
    fun onMoneyDetailViewClose() {
        detailMoneyRewardCloseByUser = true
        container = null
        moneyDetailPage = null
    }

    /**
     * A call with only a Float resolves to this overload, because Kotlin prefers the function that
     * needs no default arguments.
     */
    fun updateProgress(progress: Float) {
        moneyDetailPage?.get()?.setProgress(progress)
        timerFloatView?.get()?.updateProgress(progress)
    }

    /**
     * Chosen only when noWatchDrama is passed explicitly; it also tells the timer window to shake.
     */
    fun updateProgress(progress: Float, noWatchDrama: Boolean = false) {
        moneyDetailPage?.get()?.setProgressValue(progress, noWatchDrama)
        timerFloatView?.get()?.updateProgressAndShake(progress, noWatchDrama)
    }

    /**
     * A negative countdown from the task manager means none, so nothing is scheduled. Only the
     * detail page view receives the countdown.
     */
    private fun showTimeHint() {
        getTaskPageManager().getNextRewardCountdown().let { countdown ->
            val nextRewardDurationValue = countdown.takeIf { it >= 0 }
            moneyDetailPage?.get()?.let {
                nextRewardDurationValue?.let { value -> it.scheduleCountdown(value) }
            }
        }
    }

    /**
     * Posts two separate tasks, each given the amount, instead of updating views directly.
     */
    fun showRewardAnim(rewardAmount: String) {
        AppUtils.post(RewardAnimDetailHint(rewardAmount))
        AppUtils.post(RewardAnimTimerHint(rewardAmount))
    }

    /**
     * A null amount posts nothing.
     */
    fun showIntervalRewardHint(rewardAmount: String?) {
        rewardAmount?.let {
            AppUtils.post(IntervalRewardDetailHint(it))
            AppUtils.post(IntervalRewardTimerHint(it))
        }
    }

    /**
     * 展示领取下一个金币的提醒
     */
    fun showNextRewardHint(rewardAmount: String?, leftDuration: Long) {
        // A null amount posts nothing; only a timer hint task is queued here.
        rewardAmount?.let {
            AppUtils.post(NextRewardTimerHint(it, leftDuration))
        }
    }

    override fun getWelfareTabJumpBundle(): Bundle? {
        if (!functionEnable()) {
            return null
        }
        // The LiveData value is used first, then the stored scheme. A null or empty result returns
        // null.
        val schemeUri = welfareTabScheme.value ?:localManager.localWelfareTabScheme
        if (schemeUri.isNullOrEmpty()) {
            return null
        }
        // A scheme with no query parameters returns null rather than an empty Bundle.
        val parseSchemeParams = com.bytedance.router.util.UriUtils.getQueryParams(schemeUri)
        if (parseSchemeParams.isEmpty()) {
            return null
        }

        val bundle = Bundle()
        parseSchemeParams.forEach { (k, v) ->
            val key = if (TextUtils.equals(k, "url")) "bundle_url" else k
            bundle.putString(key, v)
        }
        return bundle
    }

    override fun registerDetailPageVisibleObserve(owner: LifecycleOwner?, observer: Observer<Boolean?>?) {
    }

    override fun unRegisterDetailPageVisibleObserve(observer: Observer<Boolean?>?) {
    }

    /**
     * Removing first lets the same observer be attached again under a new owner. LiveData throws
     * if one observer is attached with two different lifecycles.
     */
    override fun registerUnClaimedWatchDramaTask(owner: LifecycleOwner?, observer: Observer<Boolean?>?) {
        if (owner != null && observer != null) {
            // removeObserver -> observe
            hasUnclaimedWatchDramaTask.removeObserver(observer)
            hasUnclaimedWatchDramaTask.observe(owner, observer)
        }
    }

    override fun unRegisterUnClaimedWatchDramaTask(observer: Observer<Boolean?>?) {
        if (observer != null) {
            hasUnclaimedWatchDramaTask.removeObserver(observer)
        }
    }

    /**
     * Same publish path as finishWatchDramaDuration, but with a value supplied by the caller.
     */
    fun updateUnClaimedWatchDramaTask(hasUnClaimed: Boolean) {
        hasUnclaimedWatchDramaTask.postValue(hasUnClaimed)
        moneyDetailPage?.get()?.onVisibilityChanged(hasUnClaimed)
        timerFloatView?.get()?.showRewardLabel(hasUnClaimed, getTaskPageManager().getPendingRewardAmount())
    }

    /**
     * Null, meaning never posted, reads as false.
     */
    fun hasUnclaimedWatchDramaTask() : Boolean {
        return hasUnclaimedWatchDramaTask.value == true
    }

    /**
     * The timer window's translation is saved before its reference is dropped, so the next window
     * opens where this one was. All references are cleared, then ClearDramaDetailPageWindowAction
     * is posted with a delay of 1000.
     */
    override fun clearDramaDetailPageWindow() {
        moneyDetailPage?.get()?.release()
        moneyDetailPage = null
        // With no timer window, the saved position resets to -1.
        timerFloatViewTransX = timerFloatView?.get()?.showTranX ?: -1f
        timerFloatViewTransY = timerFloatView?.get()?.showTranY ?: -1f
        timerFloatView?.get()?.onShown()
        timerFloatView = null
        container = null
        AppUtils.postDelayed(1000, ClearDramaDetailPageWindowAction)
    }

    override fun registerWelfareSchemeObserve(owner: LifecycleOwner?, observer: Observer<String?>?) {
        if (owner != null && observer != null) {
            // removeObserver -> observe
            welfareTabScheme.removeObserver(observer)
            welfareTabScheme.observe(owner, observer)
        }
    }

    override fun unRegisterWelfareSchemeObserve(observer: Observer<String?>?) {
        if (observer != null) {
            welfareTabScheme.removeObserver(observer)
        }
    }

    override fun updateWelfareEntranceClickTimeStamp() {
        lastClickWelfareEntranceTimeStamp = System.currentTimeMillis()
    }

    override fun getLastClickWelfareEntranceTimeStamp(): Long {
        return lastClickWelfareEntranceTimeStamp
    }

    /**
     * Starts the task manager's watch timer while playback runs and stops it otherwise.
     */
    override fun notifyVideoPlaybackStateChanged(playing: Boolean) {
        if (playing) {
            getTaskPageManager().startWatchTimer()
        } else {
            getTaskPageManager().stopWatchTimer()
        }
    }

    /**
     * False when the ad service is unavailable.
     */
    fun splashAdShowing(): Boolean = adService?.isSplashShowing() == true

    /**
     * The hint dialog needs all of these: the feature enabled, timer style on, an AdSplashHost on
     * top and in its home tab, an unclaimed task, the helper's permission and a positive pending
     * amount.
     */
    override fun tryShowRewardHintDialog() {
        if (enable.value != true) {
            return
        }
        if (!isTimerFloatViewStyleEnable()) {
            return
        }
        // A top activity that is not an AdSplashHost ends the check here.
        val topActivity = ActivityStackManager.getValidTopActivity() as? Activity ?: return
        val adSplashHost = topActivity as? AdSplashHost ?: return
        val pendingRewardAmount = getTaskPageManager().getPendingRewardAmount()
        // Example: the flag is true and the host is in its home tab, but the pending amount is 0,
        // so no dialog is shown.
        if (!hasUnclaimedWatchDramaTask()
            || !MoneyRewardUiHelper.shouldShowRewardHint()
            || !adSplashHost.isInHomeTab
            || pendingRewardAmount <= 0
        ) {
            return
        }
        RewardHintDialogActivity.start(topActivity, pendingRewardAmount.toString())
    }

    private val networkRequest: MoneyRewardRepository
        get() = networkRequestDelegate

    internal val localManager: WelfareLocalSettings
        get() {
            return localManagerDelegate
        }

    private fun getUserCenterService(): IUserCenterService? {
        return userCenterServiceDelegate
    }

    private val adService: IAdService?
        get() {
            return adServiceDelegate
        }

    /**
     * Every task-related call in this object goes through this one lazily built manager.
     */
    internal fun getTaskPageManager(): WatchDramaTaskManager = taskPageManagerDelegate

    private val shortPlayCallback: SimpleCallback
        get() {
            return shortPlayCallbackDelegate
        }

    /**
     * Defaults to false, which selects the inflated MoneyRewardDetailView style.
     */
    private fun isTimerFloatViewStyleEnable(): Boolean {
        return SettingService.getInstance().getValue("bds_welfare_tab_timer_float_view_style", false, SettingKeyValues.KEY_BDS_SETTINGS)
    }


}
