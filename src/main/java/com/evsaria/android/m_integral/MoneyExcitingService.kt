/*
 * Runs a "watch videos to earn money" task as a process-wide singleton. It listens to video
 * play-state changes, times each video, and counts every one played for at least the current
 * reward's watch_time seconds. When the reward's video_nums count is reached, it claims the
 * excitation-ad task through MoneyTaskManager and moves on to the next reward in
 * watchVideoRewardList. Progress goes to the floating cash icon through moneyIconController, and
 * to insertVideoChannelData, which carries insert-card data for the video channel. init must run
 * first to register listeners and dockers, and most entry points do nothing while enable is false.
 */
package com.evsaria.android.m_integral

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_integral.IMoneyExcitingService
import com.evsaria.android.i_integral.IntegralCountListener
import com.evsaria.android.i_integral.data.FeedInsertInfo
import com.evsaria.android.i_integral.data.MoneyExcitingVideoReward
import com.evsaria.android.i_video.IVideoService
import com.evsaria.android.i_video.PlayStateChangeListener
import com.evsaria.android.m_integral.data.MoneyTaskDetailData
import com.evsaria.android.m_integral.money.DailySignInCallback
import com.evsaria.android.m_integral.money.MoneyTaskManager
import com.evsaria.android.m_integral.money.docker.MoneyWatchVideoCardDocker
import com.evsaria.android.m_integral.money.docker.MoneyWatchVideoDataProvider
import com.evsaria.android.m_integral.money.docker.MoneyWatchVideoFeedCell
import com.evsaria.android.m_integral.view.CashIconView
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.dockerbase.DockerDataFactory
import com.evsaria.superb.dockerbase.DockerFactory
import java.util.ArrayList
import kotlin.jvm.JvmStatic

/**
 * Covers the unchecked casts of watchVideoRewardList to ArrayList<MoneyExcitingVideoReward> that
 * several methods below make.
 */
@Suppress("UNCHECKED_CAST")
object MoneyExcitingService: IMoneyExcitingService {
    /**
     * Makes init register its listeners and dockers only once per process.
     */
    private var hasInit = false

    /**
     * Last login state seen by UserDataChangeListener. While it is null, the first callback never
     * matches it, so the first callback always counts as a change and reloads the tasks.
     */
    private var localHasLogin : Boolean? = null
    /**
     * Checked by most entry points before they do anything; reset() clears it.
     */
    var enable = false
    // 在赚钱功能正式启动之后，如果用户关闭了赚钱icon，标识用户已关闭。
    var iconHasRemovedByUser = false
    /**
     * Created by addCoinVideoFloatView and cleared by userCloseMakeMoneyIcon. While it is null,
     * updateFinishCount drops every count update.
     */
    private var moneyIconController : IntegralCountListener? = null
    /**
     * Set by tryStartWatchVideoTask when no video has been completed yet. getFirstWatchVideo
     * returns a card only while this is true, and realStartFirstWatchVideo clears it.
     */
    var curPendingWatchFirstVideo = false

    /**
     * Reward tiers indexed by the task's complete_times; each tier carries its own watch_time and
     * video_nums.
     */
    var watchVideoRewardList: List<MoneyExcitingVideoReward>? = null

    /**
     * Tier currently being counted. The play-state listener ignores every event while this is
     * null, or while its watch_time or video_nums is missing.
     */
    var curVideoReward: MoneyExcitingVideoReward? = null
    /**
     * Latest insert-card data for the video channel, observed through
     * registerInsertImmersiveObserver.
     */
    private var insertVideoChannelData = MutableLiveData<FeedInsertInfo>()

    /**
     * Videos counted so far toward curVideoReward; it is reset to 0 whenever a tier starts.
     */
    private var watchVideoNumb = 0

    private val userCenterServiceLazy =
            lazy { ServiceManager.getService(IUserCenterService::class.java) }

    /**
     * Video whose timer is running; an empty string means no timer is running.
     */
    private var curPlayVid = ""

    /**
     * Last video already counted, so that later events for it cannot count it a second time.
     */
    private var lastCountDownVid = ""
    /**
     * Time at which the timer for curPlayVid started, in milliseconds.
     */
    private var curPlayTimeStamp = System.currentTimeMillis()
    private val accountService = ServiceManager.getService(IAccountService::class.java)


    /**
     * Only state 3 in the immersive channel starts a timer. The completion event (state 0 with an
     * empty id) finalizes a timed video in any channel, and inside the immersive channel states 3
     * and 5 can finalize one too. Example with watch_time 30 and video_nums 3: video A starts at
     * t=0, and state 3 for video B arrives at t=40. Since 40 ≥ 30, A is counted, watchVideoNumb
     * becomes 1, and B's timer starts.
     */
    private var videoPlayStateChangedListener: PlayStateChangeListener = object : PlayStateChangeListener {
        override fun onPlayStateChanged(videoId: String, resolution: String, state: Int) {
            curVideoReward?.let { reward ->
                val needWatchSeconds = reward.watch_time ?: return
                val needWatchNums = reward.video_nums ?: return
                // Only states 5 and 3 go through the immersive-channel handling below; any other
                // state there is ignored unless it is the completion event.
                val updatePlayState = (state == 5 || state == 3)
                // 0表示的播放完成, empty表示的销毁播放器
                val completeWatchVideo = state == 0 && videoId.isEmpty()
                // 不在沉浸式视频频道时，只在播放结束时统计观看时长
                if (!currentImmersiveChannelVisible()) {
                    // Outside the immersive channel, only the completion event is evaluated, and
                    // only for a video whose timer was started in the immersive branch.
                    if (completeWatchVideo) {
                        // Nothing is being timed, or the timed video was already counted.
                        if (curPlayVid.isEmpty() || curPlayVid == lastCountDownVid) {
                            return
                        }
                        val curTimeStamp = System.currentTimeMillis()
                        // Integer division truncates, so 29.9 s becomes 29 and fails a watch_time
                        // of 30.
                        val dur = (curTimeStamp - curPlayTimeStamp) / 1000L
                        if (dur < needWatchSeconds) {
                            // 时长不满足视频赚钱条件
                            logFinishWatchVideo(false, curPlayVid, dur)
                            // Clearing the id stops the same short view from being evaluated
                            // again.
                            curPlayVid = ""
                            return
                        }

                        logFinishWatchVideo(true, curPlayVid, dur)
                        lastCountDownVid = curPlayVid
                        curPlayVid = ""
                        watchVideoNumb ++

                        updateHasFinishVideo(watchVideoNumb, needWatchNums)
                        // Example: with video_nums 3, the third counted video gives 3 ≥ 3 and
                        // moves on to the next tier.
                        if (watchVideoNumb >= needWatchNums) {
                            // 当前视频已看完, 尝试观看下一个.
                            tryFindNextVideoReward()
                        }
                    }
                    // Keeps the immersive-only state handling below from running outside that
                    // channel.
                    return
                }

                if (updatePlayState || completeWatchVideo) {
                    Log.d(LOG_TAG, "playState change state=$state , vid=$videoId, curPlayVideoId=$curPlayVid")
                    if (completeWatchVideo) {
                        if (curPlayVid.isEmpty() || curPlayVid == lastCountDownVid) {
                            return
                        }
                        val curTimeStamp = System.currentTimeMillis()
                        val dur = (curTimeStamp - curPlayTimeStamp) / 1000L
                        if (dur < needWatchSeconds) {
                            // 时长不满足视频赚钱条件
                            logFinishWatchVideo(false, curPlayVid, dur)
                            curPlayVid = ""
                            return
                        }
                        logFinishWatchVideo(true, curPlayVid, dur)
                        lastCountDownVid = curPlayVid
                        curPlayVid = ""
                        watchVideoNumb ++
                        updateHasFinishVideo(watchVideoNumb, needWatchNums)
                        if (watchVideoNumb >= needWatchNums) {
                            // 当前视频已看完, 尝试观看下一个.
                            tryFindNextVideoReward()
                        }
                        return
                    }

                    // State 3 for a video either starts the first timer, ignores a repeat event,
                    // or closes the previous video's timer and opens one for this video.
                    if (state == 3) {
                        if (curPlayVid.isEmpty()) {
                            logStartCount(videoId)
                            curPlayVid = videoId
                            curPlayTimeStamp = System.currentTimeMillis()
                            return
                        }

                        // A repeated event for the running video keeps its original start time.
                        if (videoId == curPlayVid) {
                            return
                        }

                        // The previous video was already counted, so the timer switches to the new
                        // video without being evaluated again.
                        if (curPlayVid == lastCountDownVid) {
                            curPlayVid = videoId
                            curPlayTimeStamp = System.currentTimeMillis()
                            return
                        }

                        // 统计上一个视频是否看完
                        val curTimeStamp = System.currentTimeMillis()
                        val dur = (curTimeStamp - curPlayTimeStamp) / 1000L
                        // The previous video was too short: it is not counted, and timing moves to
                        // the new video.
                        if (dur < needWatchSeconds) {
                            // 时长不满足视频赚钱条件
                            logFinishWatchVideo(false, curPlayVid, dur)
                            logStartCount(videoId)
                            curPlayVid = videoId
                            curPlayTimeStamp = System.currentTimeMillis()
                            return
                        }

                        // 满足赚钱条件
                        logFinishWatchVideo(true, curPlayVid, dur)
                        logStartCount(videoId)
                        // The new video's timer starts now, right after the previous video is
                        // counted.
                        lastCountDownVid = curPlayVid
                        curPlayVid = videoId
                        watchVideoNumb ++
                        curPlayTimeStamp = System.currentTimeMillis()
                        updateHasFinishVideo(watchVideoNumb, needWatchNums)
                        if (watchVideoNumb >= needWatchNums) {
                            // 当前视频已看完, 尝试观看下一个.
                            tryFindNextVideoReward()
                        }
                        return
                    }
                    // State 5 for the running, not yet counted video is evaluated in place. If it
                    // is too short, its id and start time are kept, so a later event can still
                    // count it once it has played long enough.
                    if (state == 5 && videoId == curPlayVid && videoId != lastCountDownVid) {
                        // 统计当前视频是否看完
                        val curTimeStamp = System.currentTimeMillis()
                        val dur = (curTimeStamp - curPlayTimeStamp) / 1000L
                        if (dur < needWatchSeconds) {
                            // 时长不满足视频赚钱条件
                            logFinishWatchVideo(false, curPlayVid, dur)
                            return
                        }

                        logFinishWatchVideo(true, curPlayVid, dur)
                        lastCountDownVid = curPlayVid
                        // curPlayVid stays on this id while lastCountDownVid now equals it, so the
                        // branch at 148 restarts the timer for the next video without counting
                        // this one again.
                        curPlayVid = videoId
                        watchVideoNumb ++
                        updateHasFinishVideo(watchVideoNumb, needWatchNums)
                        if (watchVideoNumb >= needWatchNums) {
                            // 当前视频已看完, 尝试观看下一个.
                            tryFindNextVideoReward()
                        }
                        return
                    }
                    return
                }
            }
        }
    }


    /**
     * Holds the task data; every read of the excitation-ad task goes through it.
     */
    private var taskManager = MoneyTaskManager()

    /**
     * Gives Java callers access to the singleton.
     */
    @JvmStatic
    fun getInst(): MoneyExcitingService {
        return this
    }

    override fun funcationEnable(): Boolean {
        return enable
    }

    /**
     * Returns the card for the tier at index complete_times, but only while the first video is
     * pending. Here a missing is_completed counts as finished. Example: complete_times 0 with
     * three tiers gives the card for tier 0, while complete_times 3 with three tiers gives null.
     */
    override fun getFirstWatchVideo(): FeedInsertInfo? {
        if (!enable || !curPendingWatchFirstVideo) {
            return null
        }
        val excitationAdTask = taskManager.getExcitationAdTask() ?: return null
        val hasFinish = excitationAdTask.is_completed ?: true
        if (hasFinish || !excitationAdTask.isTaskAvailable) {
            return null
        }
        val completeWatchVideoNumb = excitationAdTask.complete_times ?: 0
        val totalWatchVideoNumb = excitationAdTask.total_times ?: 0
        val watchVideoRewardList = watchVideoRewardList as? ArrayList<MoneyExcitingVideoReward>
        if (watchVideoRewardList.isNullOrEmpty() || completeWatchVideoNumb >= watchVideoRewardList.size) {
            return null
        }
        return createMoneyVideoInsertCardData(completeWatchVideoNumb, totalWatchVideoNumb, watchVideoRewardList[completeWatchVideoNumb])
    }

    /**
     * Each listener is unregistered before it is registered again, so it is never added twice.
     * Only the first initialization loads the entrance, tagged "cold_start".
     */
    override fun init(firstInitial: Boolean, application: Application) {
        if (hasInit) {
            return
        }
        hasInit = true
        MoneyExcitingService.iconHasRemovedByUser = false
        var userCenterService = ServiceManager.getService(IUserCenterService::class.java)
        userCenterService?.let {
            it.unRegisterMyselfChangedListener(userDataChangeListener)
            it.registerMyselfChangedListener(userDataChangeListener)
        }
        var videoService = ServiceManager.getService(IVideoService::class.java)
        videoService?.let {
            it.unRegisterPlayStateChangeListener(videoPlayStateChangedListener)
            it.registerPlayStateChangeListener(videoPlayStateChangedListener)
        }

        if (firstInitial) {
            taskManager.loadMoneyEntrance("cold_start")
        }

        initDocker()
    }

    /**
     * Registers the card's docker and its data provider under the same "money_card" key, matching
     * the docker data built in createMoneyVideoInsertCardData.
     */
    private fun initDocker() {
        DockerFactory.Provider.get("money_card").registerDocker(MoneyWatchVideoCardDocker())
        DockerDataFactory.Provider.get("money_card").registerProvider(MoneyWatchVideoDataProvider())
    }

    /**
     * The icon shows only while the feature is enabled and the user has not closed the icon.
     */
    override fun showVideoChannelIcon(): Boolean {
        return enable && !iconHasRemovedByUser
    }

    /**
     * The observer is bound to the owner's lifecycle through LiveData, so it stops receiving
     * updates when the owner is destroyed.
     */
    override fun registerVideoChannelObserver(owner: LifecycleOwner, observer: Observer<Boolean>) {
        if (owner == null || observer == null) {
            return
        }
        taskManager.getIconVisibleLiveData().observe(owner, observer)
    }

    override fun unRegisterVideoChannelObserver(observer: Observer<Boolean>) {
        if (observer == null) {
            return
        }
        taskManager.getIconVisibleLiveData().removeObserver(observer)
    }

    /**
     * Same pattern as registerVideoChannelObserver, but for the insert-card data posted by
     * updateInsertVideoCardData.
     */
    override fun registerInsertImmersiveObserver(
        owner: LifecycleOwner,
        observer: Observer<FeedInsertInfo>
    ) {
        if (owner == null || observer == null) {
            return
        }
        insertVideoChannelData.observe(owner, observer)
    }

    override fun unRegisterInsertImmersiveObserver(observer: Observer<FeedInsertInfo>) {
        if (observer == null) {
            return
        }
        insertVideoChannelData.removeObserver(observer)
    }

    /**
     * Any icon already tagged in the container is removed first, so repeated calls leave a single
     * icon. The view is inflated without attaching, then added at the fixed dimension size, and a
     * new CashIconView replaces the previous controller.
     */
    override fun addCoinVideoFloatView(container: ViewGroup, owner: LifecycleOwner, host: AdSplashHost?) {
        val context = container.context ?: ContextSupplier.getApplicationContext()
        container.findViewWithTag<View>(VIEW_TAG_MONEY_ICON)?.let {
            container.removeView(it)
        }

        val moneyIconView = LayoutInflater.from(context).inflate(R.layout.money_icon_window, container, false)
        moneyIconView?.let {
            val widthSize = context.resources.getDimensionPixelSize(R.dimen.money_icon_width)
            val heightSize = context.resources.getDimensionPixelSize(R.dimen.money_icon_height)
            val layoutParam = ViewGroup.LayoutParams(widthSize, heightSize)
            container.addView(it, layoutParam)
            it.tag = VIEW_TAG_MONEY_ICON
            moneyIconController = CashIconView(it, container)
        }
    }

    fun hasLogin(): Boolean {
        return getUserCenterService().hasLogin()
    }

    var loginFromSignInDialog = false
    /**
     * Falls back to the built-in login route when the account service or its login schema is
     * missing.
     */
    fun getLoginScheme(): String {
        if (accountService != null) {
            val loginSchema = accountService.loginSchema
            if (loginSchema != null) {
                return loginSchema
            }
        }
        return "//user/login"
    }

    /**
     * Opens the rules page through the in-app webview route, passing the encoded URL as the query
     * parameter.
     */
    fun openWebViewScheme(context: Context) {
        var bdUrl = "bds://webview?url=${Uri.encode(RULE_EXPLAIN_URL)}"
        SmartRouter
                .buildRoute(context, bdUrl)
                .open()
    }

    fun acquireDailySignIn(list: DailySignInCallback) {
        taskManager.signIn(list)
    }

    fun closeSignInDialogByUser(position: Int) {
        taskManager.closeSignIn(position)
    }

    /**
     * Waits 2000 ms after the sign-in dialog finishes before trying to start the watch-video task.
     */
    fun notifySignInDialogFinish() {
        AppUtils.postDelayed(2000) {
            taskManager.tryStartWatchVideo()
        }
    }


    /**
     * Selects the tier at index complete_times and posts its insert card. If earlier videos were
     * completed, counting starts at once; otherwise only the pending flag is set. Here a missing
     * is_completed counts as not finished. Example: total 5 and complete 2 select tier 2, and the
     * card shows 3 remaining.
     */
    fun tryStartWatchVideoTask() {
        if (!enable) {
            return
        }

        val excitationAdTask = taskManager.getExcitationAdTask()
        excitationAdTask?.let { task->
            val hasFinish = task.is_completed ?: false
            val totalWatchVideoNumb = task.total_times ?: 0
            val completeWatchVideoNumb = task.complete_times ?: 0
            val rewards = task.rewards
            if (rewards == null || hasFinish || completeWatchVideoNumb >= totalWatchVideoNumb || rewards.isEmpty()) {
                return
            }

            val watchVideoRewardList = watchVideoRewardList as? ArrayList<MoneyExcitingVideoReward>
            if (watchVideoRewardList.isNullOrEmpty() || completeWatchVideoNumb >= watchVideoRewardList.size) {
                // Clearing the tier stops the play-state listener from counting.
                curVideoReward = null
                return
            }
            val curVideoReward = watchVideoRewardList[completeWatchVideoNumb]
            updateInsertVideoCardData(completeWatchVideoNumb, totalWatchVideoNumb, curVideoReward)

            if (completeWatchVideoNumb > 0) {
                this.curVideoReward = curVideoReward

                // 说明用户已经完成过一次赚钱任务，那么直接开启视频赚钱
                watchVideoNumb = 0
                val videoNumb = curVideoReward.video_nums ?: 0
                updateHasFinishVideo(watchVideoNumb, videoNumb)
            } else {
                curPendingWatchFirstVideo = true
            }
        }
    }

    /**
     * Clears the pending flag and starts counting the tier at complete_times. If that index is out
     * of range, getOrNull leaves curVideoReward null, so the listener stays idle.
     */
    fun realStartFirstWatchVideo() {
        if (!enable) {
            return
        }

        curPendingWatchFirstVideo = false
        val excitationAdTask = taskManager.getExcitationAdTask()
        excitationAdTask?.let {task->
            var completeWatchVideoNumb = task.complete_times ?: 0
            val watchVideoRewardList = watchVideoRewardList as? ArrayList<MoneyExcitingVideoReward>
            watchVideoRewardList?.let {
                watchVideoNumb = 0
                curVideoReward = it.getOrNull(completeWatchVideoNumb)
                curVideoReward?.video_nums?.let {
                    updateHasFinishVideo(watchVideoNumb, it)
                }
            }
        }
    }

    /**
     * Only disables the feature and stops counting; timers, counts and the icon controller are
     * left as they are.
     */
    fun reset() {
        enable = false
        curVideoReward = null
    }

    /**
     * True only when the top activity is an AdSplashHost in the home tab whose current channel
     * list id equals CellTypeIds.typeFour. Any other top activity gives false.
     */
    fun currentImmersiveChannelVisible(): Boolean {
        val activity = ActivityStackManager.getValidTopActivity()
        return (activity as? AdSplashHost)?.let {
            it.isInHomeTab && it.currentChannelListId() == CellTypeIds.typeFour
        } ?: false
    }

    /**
     * Claims the finished tier with finishTaskCallback, then increments complete_times locally
     * without waiting for the claim's result. Example with total 3: complete 1 becomes 2, so tier
     * 2 is selected and its card is posted. If complete then becomes 3, 3 ≥ 3 clears the tier and
     * hides the icon content.
     */
    fun tryFindNextVideoReward() {
        if (!enable) {
            return
        }

        taskManager.claimExcitationAd(finishTaskCallback)
        val excitationAdTask = taskManager.getExcitationAdTask()
        excitationAdTask?.let {task->
            val hasFinish = task.is_completed ?: false
            val totalWatchVideoNumb = task.total_times ?: 0
            var completeWatchVideoNumb = task.complete_times ?: 0
            completeWatchVideoNumb += 1
            task.complete_times = completeWatchVideoNumb

            val rewards = task.rewards ?: return
            if (hasFinish || completeWatchVideoNumb >= totalWatchVideoNumb || rewards.isEmpty()) {
                curVideoReward = null
                updateMakeMoneyIconContentVisible(false)
                return
            }

            val watchVideoRewardList = watchVideoRewardList as? ArrayList<MoneyExcitingVideoReward>
            if (watchVideoRewardList.isNullOrEmpty() || completeWatchVideoNumb >= watchVideoRewardList.size) {
                curVideoReward = null
                updateMakeMoneyIconContentVisible(false)
                return
            }
            watchVideoNumb = 0

            this.curVideoReward = watchVideoRewardList[completeWatchVideoNumb]
            // The assignment on the line above guarantees that the value is non-null here.
            insertCardInVideoChannel(this.curVideoReward!!)

        }
    }

    /**
     * Reads the task again and posts a card only while it is unfinished and the counts still leave
     * videos to watch.
     */
    private fun insertCardInVideoChannel(nextReward: MoneyExcitingVideoReward) {
        val excitationAdTask = getUnFinishWatchVideoTask() ?: return
        val totalWatchVideoNumb = excitationAdTask.total_times ?: 0
        var completeWatchVideoNumb = excitationAdTask.complete_times ?: 0
        if (totalWatchVideoNumb <= completeWatchVideoNumb) {
            return
        }

        updateInsertVideoCardData(completeWatchVideoNumb, totalWatchVideoNumb, nextReward)
    }

    /**
     * Returns null when the feature is disabled, the task is missing, or is_completed is missing
     * or true.
     */
    private fun getUnFinishWatchVideoTask() : MoneyTaskDetailData? {
        if (!enable) {
            return null
        }
        val excitationAdTask = taskManager.getExcitationAdTask()
        val hasFinish = excitationAdTask?.is_completed ?: true
        if (hasFinish || excitationAdTask == null) {
            return null
        }
        return excitationAdTask
    }

    /**
     * postValue lets this run from any thread; observers receive the latest value on the main
     * thread.
     */
    private fun updateInsertVideoCardData(
            completeWatchVideoNumb: Int,
            totalWatchVideoNumb: Int,
            nextReward: MoneyExcitingVideoReward
    ) {
        val feedInsertInfo = createMoneyVideoInsertCardData(completeWatchVideoNumb, totalWatchVideoNumb, nextReward)
        insertVideoChannelData.postValue(feedInsertInfo)
    }

    /**
     * unFinishNumber is total minus complete, for example 5 − 2 = 3. The insert position comes
     * from the task manager.
     */
    private fun createMoneyVideoInsertCardData(completeWatchVideoNumb: Int, totalWatchVideoNumb: Int, nextReward: MoneyExcitingVideoReward): FeedInsertInfo {
        var feedCell = MoneyWatchVideoFeedCell()
        feedCell.completeCounts = completeWatchVideoNumb
        feedCell.unFinishNumber = totalWatchVideoNumb - completeWatchVideoNumb
        feedCell.reward = nextReward
        var dockerData = MoneyWatchVideoDataProvider.MoneyWatchVideoDockerData()
        dockerData.cell = feedCell
        var position: Int = taskManager.getWatchVideoFirstInsertPosition()
        return FeedInsertInfo(completeWatchVideoNumb, totalWatchVideoNumb, position, dockerData)
    }

    /**
     * The debug toast appears only in the local test channel; the icon update happens in every
     * channel.
     */
    private fun updateHasFinishVideo(hasWatchedCount: Int, watchCount: Int) {
        updateFinishCount(hasWatchedCount, watchCount)
        if (!ChannelUtil.isLocalTest()) {
            return
        }
        ToastManager.showSystemToast(ContextSupplier.getApplicationContext(), "要求看${watchCount}条视频, 当前已看${hasWatchedCount}条视频")
    }

    fun logStartCount(vid: String) {
        if (!ChannelUtil.isLocalTest()) {
            return
        }
        Log.d(LOG_TAG, "开始进行看视频任务 vid=$vid")
    }

    fun logFinishWatchVideo(success: Boolean, vid: String, playDuration: Long) {
        if (!ChannelUtil.isLocalTest()) {
            return
        }

        Log.d(LOG_TAG, if (success) "成功完成看视频任务 vid=$vid, 观看时长=$playDuration" else "没完成看视频任务 vid=$vid, 观看时长=$playDuration")
    }

    fun updateSignInTaskState(success: Boolean) {
        taskManager.setSignInTaskStatus(success)
    }

    /**
     * Maps the last login source to an enter-from tag. "cash_popup" keeps "cold_start" but sets
     * loginFromSignInDialog, "cash_icon" gives "make_money_icon", and any other source keeps
     * "cold_start". Every call clears the flag first.
     */
    private fun getLoginSuccessEnterFrom(): String {
        var enterFrom = "cold_start"
        loginFromSignInDialog = false
        when (accountService?.lastLoginEnterFrom()) {
            "cash_popup" -> {
                loginFromSignInDialog = true
            }
            "cash_icon" -> {
                enterFrom = "make_money_icon"
            }
        }
        return enterFrom
    }

    /**
     * Asks the task manager to show the sign-in dialog once the splash ad ends.
     */
    override fun notifySplashAdFinish() {
        if (!enable) {
            return
        }
        taskManager.postShowSignInDialog()
    }

    override fun notifyFinishChangeChannel(listId: Int) {
        if (!enable) {
            return
        }
        taskManager.onHomeChannelSelected(listId)
    }

    /**
     * Does nothing when the feature is disabled or there is no icon controller; otherwise it shows
     * the icon content and passes both counts to the controller.
     */
    override fun updateFinishCount(curFinishCount: Int, totalCount: Int) {
        if (!enable || moneyIconController == null) {
            return
        }
        updateMakeMoneyIconContentVisible(true)
        moneyIconController?.onCountChanged(curFinishCount, totalCount)
    }

    private fun updateMakeMoneyIconContentVisible(visible: Boolean) {
        moneyIconController?.onVisibilityChanged(visible)
    }

    /**
     * Dropping the controller makes later updateFinishCount calls return early, and the flag keeps
     * showVideoChannelIcon false.
     */
    fun userCloseMakeMoneyIcon() {
        MoneyExcitingService.iconHasRemovedByUser = true
        moneyIconController = null
    }

    /**
     * Acts only when the login state changes, treating a positive user id as logged in. It clears
     * the cached tasks, hides the entrance, and reloads it with the enter-from tag.
     */
    internal object UserDataChangeListener: IUserDataChangedListener {
        override fun onChanged(userInfo: UserInfo) {
            val userHasLogin = userInfo.id > 0
            if (userHasLogin == localHasLogin) {
                return
            }
            localHasLogin = userHasLogin
            taskManager.clearTaskMap()
            taskManager.hideEntrance()
            taskManager.loadMoneyEntrance(MoneyExcitingService.getLoginSuccessEnterFrom())
        }
    }

    private var userDataChangeListener: IUserDataChangedListener = UserDataChangeListener

    /**
     * Receives the result of claimExcitationAd. A success shows the finish toast, and every result
     * is logged.
     */
    private var finishTaskCallback: DailySignInCallback = object : DailySignInCallback {
        override fun onSignInResult(success: Boolean, toastContent: String) {
            if (success) {
                var hasFinishQuickToast = ContextSupplier.getApplicationContext().resources.getString(R.string.money_exciting_finish_task_toast)
                ToastManager.showSystemToast(ContextSupplier.getApplicationContext(), hasFinishQuickToast)
            }
            AppUtils.localTestLog(LOG_TAG, "观看视频完成任务请求结果=$success")
        }
    }

    private const val VIEW_TAG_MONEY_ICON = "view_tag_money_icon"
    const val LOG_TAG = "money_exciting"

    private const val RULE_EXPLAIN_URL = "https://rules.example/magic/eco/runtime/release/653b57b76777a206377ce51b?appType=demo&magic_page_no=1"

    /**
     * The user center service is fetched on first use and reused after that.
     */
    private fun getUserCenterService(): IUserCenterService {
        return userCenterServiceLazy.value
    }

}
