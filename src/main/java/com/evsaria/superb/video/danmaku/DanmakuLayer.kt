/*
 * Overlays danmaku on a video player and keeps a DanmakuPresenter in step with the player.
 * bindFeedCell turns a feed cell into a DanmakuDisplayScene and hands it to the presenter.
 * ensureDanmuView then creates the danmaku and like-frame views inside a full-size container, and
 * syncPlayState prepares the presenter once from the player's current state. After that, player,
 * screen-mode and seek callbacks become DanmakuAction codes routed through dispatchAction, while a
 * WeakHandler on the main looper reports progress every 600 ms. Because isDanmakuAllowed is false
 * until a scene exists, a cell must be bound before views or presenter preparation can happen.
 */
package com.evsaria.superb.video.danmaku

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.bytedance.common.utility.UIUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_danmaku.DanmakuConfigListener
import com.evsaria.android.i_danmaku.DanmakuHost
import com.evsaria.android.i_danmaku.DanmakuPresenter
import com.evsaria.android.i_danmaku.DanmakuSettingObserver
import com.evsaria.android.i_danmaku.GroupIdProvider
import com.evsaria.android.i_danmaku.IDanmakuService
import com.evsaria.android.i_danmaku.model.DanmakuDisplayScene
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.dependency.DependencyCenter
import com.evsaria.android.supvideoview.layer.BaseVideoLayer
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.DanmakuSettingsHelper
import com.evsaria.superb.video.VideoDataUtils
import com.evsaria.superb.video.controllerlayer.ControllerContext
import com.evsaria.superb.video.controllerlayer.base.ControllerDependency

/**
 * Implements WeakHandler.IHandler so handleMsg drives the progress loop, and registers itself as
 * the DanmakuListener in the dependency center while attached.
 */
open class DanmakuLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoLayer(context, attrs, defStyleAttr), WeakHandler.IHandler, DanmakuListener {
    var danmakuService: IDanmakuService? = null
    var danmakuPresenter: DanmakuPresenter? = null
        private set
    private var danmuView: View? = null
    /** Holds the danmaku view and the like frame over the video. */
    private val danmuContainer: RelativeLayout = RelativeLayout(context).also {
        addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    private var likeFrameView: View? = null
    var videoEntity: DanmakuDisplayScene? = null
    private var danmakuShown: Boolean = false
    /**
     * Becomes true once the presenter has been prepared with a scene and position, after which
     * syncPlayState does nothing; no code in this class sets it back to false.
     */
    var presenterInited: Boolean = false
    private var isFeedList: Boolean = false
    private var configView: DanmakuConfigListener? = null
    private var configDialog: Dialog? = null
    private var closeDialog: Dialog? = null
    private var isFullScreen: Boolean = false
    private var isImmersive: Boolean = false
    /**
     * Only true blocks display; null and false are treated alike by canShowDanmakuFor and
     * canShowFeedDanmaku.
     */
    var forbidFeedList: Boolean? = null
    /**
     * Run once on the next onAttach and then cleared.
     */
    private var pendingRunnable: Runnable? = null
    private var feedCell: AbsFeedCell? = null
    /**
     * Assigned in init after initServices, so it is never used before construction finishes.
     */
    private val weakHandler: WeakHandler
    private var stickBulletIds: List<Long>? = null
    /**
     * Starts at 1.0 so the first setDanmakuSpeed call scales from normal speed.
     */
    private var lastPlaybackSpeed: Float = 1.0F
    /**
     * Declared above the init block on purpose: property initializers run in order, and
     * initServices passes this callback to the service during construction.
     */
    private var danmakuCallback: DanmakuHost = object : DanmakuHost {}

    init {
        // Runs during construction, when isFeedList is still false; setIsFeedList later pushes the
        // real value to the presenter.
        initServices()
        weakHandler = WeakHandler(Looper.getMainLooper(), this)
    }
    /**
     * Declared after init; construction does not use it, and it is only registered and removed in
     * player-state, attach and detach callbacks.
     */
    private val danmakuSettingObserver: DanmakuSettingObserver = object : DanmakuSettingObserver {}

    fun setImmersive(isImmersive: Boolean) {
        this.isImmersive = isImmersive
    }

    /**
     * Builds a throwaway scene from the cell, not stored in videoEntity, only to ask the service
     * which danmaku controls the control panel should show. If no ControllerDependency is
     * registered, the only lasting effect is remembering the cell.
     */
    private fun setDanmakuControllerContext(feedCell: AbsFeedCell) {
        this.feedCell = feedCell
        val controllerContext = dependencyCenter?.getDependency(ControllerDependency::class.java)?.controllerContext
        val scene = DanmakuDisplayScene().apply {
            cellId = feedCell.cellId
            cellType = feedCell.cellType
            // A missing duration becomes 0.
            duration = FeedCellUtils.getVideoDuration(feedCell)?.toInt() ?: 0
            val videoModel = VideoDataUtils.getVideoModelFromCell(feedCell)
            // Strict comparison: a square video, such as 720 by 720, counts as landscape.
            isPortrait = videoModel.height > videoModel.width

            val videoPrivilege = FeedCellUtils.getPrivilege(feedCell)
            canShowDanmaku = videoPrivilege?.canShowDanmaku ?: false
            canSendDanmaku = videoPrivilege?.canSendDanmaku ?: false
        }
        controllerContext?.controlPanel?.setDanmakuVisible(danmakuService?.canShowDanmaku(scene, isFeedList) ?: false)
        controllerContext?.controlPanel?.setDanmakuControllerVisible(
            danmakuService?.canShowDanmakuController(scene, isFeedList) ?: false
        )
        controllerContext?.controlPanel?.setDanmakuInputVisible(danmakuService?.canShowDanmakuInput(scene) ?: false)
        controllerContext?.controlPanel?.setDanmakuAllowed(canShowDanmakuFor(feedCell))
        controllerContext?.controlPanel?.setFeedDanmakuAllowed(canShowFeedDanmaku(feedCell))
        // Falls back to an empty hint when there is no presenter.
        controllerContext?.controlPanel?.setDanmakuHint(danmakuPresenter?.getDanmakuHint() ?: "")
    }

    override fun refreshControlState(context: ControllerContext?) {
        context?.controlPanel?.apply {
            // 当且仅当 ControlPanel 配置为显示弹幕按钮，且用户开关允许时，才显示
            setDanmakuVisible(isDanmakuControllable() && danmakuService?.isDanmakuEnableByUser(null) == true)

            // With no bound feed cell the comparison with true gives false, so feed danmaku is
            // disallowed.
            val isFeedEnabled = isFeedModeActive() && this@DanmakuLayer.feedCell?.let { canShowDanmakuFor(it) } == true
            setDanmakuAllowed(isFeedEnabled)
        }
    }

    override fun setDanmakuSpeed(speed: Float) {
        danmakuPresenter?.apply {
            // Scales the presenter's current value from the previous playback speed to the new one.
            // For example, 8 at speed 2.0 becomes 4.
            setSpeed(4, getSpeed(4) * lastPlaybackSpeed / speed)
        }
        // Stored even when there is no presenter, so the next call scales from this speed.
        lastPlaybackSpeed = speed
    }

    /**
     * Looks up the service, creates the presenter around danmakuCallback, and gives it a group-id
     * provider that reads videoEntity lazily, so later bindFeedCell calls change the id without
     * re-registering.
     */
    private fun initServices() {
        danmakuService = ServiceManager.getService(IDanmakuService::class.java)
        danmakuPresenter = danmakuService?.getDanmakuPresenter(danmakuCallback)
        danmakuPresenter?.setShortVideoEnabled(isFeedList)
        danmakuPresenter?.setGroupIdProvider(object: GroupIdProvider {
            override fun getGroupId(): Long {
                // 0 while no scene is bound.
                return videoEntity?.cellId ?: 0L
            }
        })
    }

    /**
     * Narrows the requested visibility by the immersive and feed-list rules, creates the view
     * lazily on the first show, and remembers the result in danmakuShown. The presenter switch is
     * only touched once a view exists.
     */
    override fun updateDanmakuVisibility(shouldShow: Boolean) {
        var show = shouldShow
        if (isImmersive) {
            if (DanmakuSettingsHelper.getUserDanmuSwitch() != true) {
                // 用户未手动设置开关时，仅在默认开关状态与当前弹幕模式不同时显示
                show = show && DanmakuSettingsHelper.getDanmakuDefaultSwitchState() != DanmakuSettingsHelper.getDanmakuMode()
            }
        }
        // Inline feed-list rule: a bound feed cell decides through canShowDanmakuFor, which can
        // reject even when the service would allow it. canShowDanmakuFeedList is consulted only
        // when no cell is bound. If no scene is bound, the step is skipped.
        if (isFeedList && !isFullScreen) {
            videoEntity?.let { scene ->
                val controllable = feedCell?.let { canShowDanmakuFor(it) }
                    ?: danmakuService?.canShowDanmakuFeedList(scene) ?: false

                show = show && controllable
            }
        }
        // ensureDanmuView can still decline when the scene is not allowed, in which case
        // syncPlayState returns without preparing.
        if (show && !hasDanmuView()) {
            ensureDanmuView()
            syncPlayState()
        }
        danmakuShown = show
        // If no view could be created, danmakuShown still records the requested state but the
        // presenter is not told.
        if (hasDanmuView()) {
            danmakuPresenter?.setSwitchEnabled(show)
        }
    }

    /**
     * Takes effect only when bindFeedCell next runs, because the ids are copied into the scene
     * there.
     */
    fun setStickBulletIds(stickBulletIds: List<Long>) {
        this.stickBulletIds = stickBulletIds
    }

    /**
     * Order matters: control-panel flags are set first, then the scene is built and given to the
     * presenter. danmakuShown is cleared so visibility must be requested again for the new cell,
     * and any open input dialog from the previous cell is dismissed.
     */
    open fun bindFeedCell(feedCell: AbsFeedCell) {
        setDanmakuControllerContext(feedCell)
        videoEntity = DanmakuDisplayScene().apply {
            cellId = feedCell.cellId
            cellType = feedCell.cellType
            duration = FeedCellUtils.getVideoDuration(feedCell)?.toInt() ?: 0
            val videoModel = VideoDataUtils.getVideoModelFromCell(feedCell)
            isPortrait = videoModel.height > videoModel.width

            val videoPrivilege = FeedCellUtils.getPrivilege(feedCell)
            canShowDanmaku = videoPrivilege?.canShowDanmaku ?: false
            canSendDanmaku = videoPrivilege?.canSendDanmaku ?: false
            canSendDanmaku = FeedCellUtils.isFeedDanmakuSendable(feedCell)

            stickBulletIds = this@DanmakuLayer.stickBulletIds

            val extra = hashMapOf<String, Any?>()
            extra["request_id"] = feedCell.requestId
            extra["item_id"] = feedCell.cellId
            extra["cell_type"] = feedCell.cellType
            // Derived from the strict height-over-width check above.
            extra["video_type"] = if (isPortrait) "portrait" else "landscape"
            if (isImmersive) {
                extra["event_page"] = "immersion_feed"
                extra["channel"] = "immersion_video"
            }
            val albumId = FeedCellUtils.getAlbumId(feedCell)
            // The album id is only sent when positive.
            if (albumId > 0) {
                extra["album_id"] = albumId
            }
            setExtra(extra)
        }
        videoEntity?.let {
            danmakuPresenter?.setDisplayScene(it)
            danmakuShown = false
        }
        danmakuService?.dismissInputDialog()
    }

    val isPresenterReady: Boolean
        get() = presenterInited

    fun hasDanmuView(): Boolean {
        return danmuView != null
    }

    /**
     * Idempotent. It creates nothing until a scene is bound and the service allows it; if the
     * service returns no danmaku view, a later call tries again.
     */
    fun ensureDanmuView() {
        if (hasDanmuView() || !isDanmakuAllowed) {
            return
        }
        danmuView = danmakuService?.createDanmuView(context)
        likeFrameView = danmakuService?.createLikeFrameView(context)
        danmuView?.run {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The danmaku view is added before the like frame, so the like frame is drawn on top
            // in the RelativeLayout.
            danmuContainer.addView(this)
        }
        likeFrameView?.run {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            danmuContainer.addView(this)
        }
        // The presenter is reset only after the views have been attached.
        danmakuPresenter?.reset()
    }

    override fun setVerticalFullScreen(isVerticalFullScreen: Boolean) {
        // 32 dp of top margin in vertical full screen, 0 otherwise.
        val offset = if (isVerticalFullScreen) UIUtils.dip2Px(context, 32f).toInt() else 0
        val layerLayoutParams = danmuContainer.layoutParams
        val lp = layerLayoutParams as? ViewGroup.MarginLayoutParams
        lp?.let {
            if (it.topMargin != offset) {
                it.topMargin = offset
            }
        }
        // Reassigning the params requests a new layout so the margin change applies; if the params
        // are not margin params, only the relayout happens.
        danmuContainer.layoutParams = layerLayoutParams
        // Danmaku input is enabled only in vertical full screen.
        danmakuPresenter?.setInputEnabled(isVerticalFullScreen)
    }

    /**
     * Shares topMargin with setVerticalFullScreen, so whichever of the two runs last decides the
     * margin.
     */
    open fun setTopOffset(isShowing: Boolean) {
        val offset = if (isShowing) UIUtils.dip2Px(context, 70f).toInt() else 0
        val layerLayoutParams = danmuContainer.layoutParams
        val lp = layerLayoutParams as? ViewGroup.MarginLayoutParams
        lp?.let {
            if (it.topMargin != offset) {
                it.topMargin = offset
            }
        }
        danmuContainer.layoutParams = layerLayoutParams
    }

    /**
     * One-shot preparation of the presenter from the player's state. It needs an unprepared
     * presenter, a view, a bound scene and service approval. States not listed leave
     * presenterInited false, so a later call can retry.
     */
    fun syncPlayState() {
        if (!isPresenterReady && hasDanmuView() && videoEntity != null && isDanmakuAllowed) {
            val playState = playerController?.getPlayState()
            var currentPosition = 0L
            when (playState) {
                3 -> {
                    // Position stays 0 if no controller is attached.
                    playerController?.let { currentPosition = it.getCurrentPosition() }
                    videoEntity?.let { scene ->
                        danmakuPresenter?.prepareScene(scene, currentPosition)
                        danmakuPresenter?.play()
                        presenterInited = true
                    }
                    scheduleProgressUpdate()
                }
                4 -> {
                    playerController?.let { currentPosition = it.getCurrentPosition() }
                    videoEntity?.let { scene ->
                        danmakuPresenter?.prepareScene(scene, currentPosition)
                        danmakuPresenter?.play()
                        // Play followed by pause leaves the presenter prepared and paused at the
                        // current position.
                        danmakuPresenter?.pause()
                        presenterInited = true
                    }
                    // Progress reporting stops here, while the other branches that keep playing
                    // schedule it.
                    cancelProgressUpdate()
                }
                2 -> {
                    videoEntity?.let { scene ->
                        // 使用播放器缓存的 seekWhenPrepared
                        VideoPlayerManager.getCurrentPlayer()?.let { currentPosition = it.getSeekWhenPrepared().toLong() }
                        danmakuPresenter?.prepareScene(scene, currentPosition)
                        presenterInited = true
                        danmakuPresenter?.play()
                    }
                    scheduleProgressUpdate()
                }
                5 -> {
                    videoEntity?.let { scene ->
                        // 对于已经播放完成的视频，保持在最后状态
                        // 使用接近视频结束的时间，而不是视频总时长
                        val lastPosition = maxOf((playerController?.getDuration() ?: 1000L) - 1000L, 0L)
                        danmakuPresenter?.prepareScene(scene, lastPosition)
                        presenterInited = true
                        danmakuPresenter?.play()
                        // Play then stop leaves the presenter ended at that near-final position.
                        danmakuPresenter?.stop()
                    }
                    cancelProgressUpdate()
                }
                1 -> {
                    videoEntity?.let { scene ->
                        VideoPlayerManager.getCurrentPlayer()?.let { currentPosition = it.getSeekWhenPrepared().toLong() }
                        danmakuPresenter?.prepareScene(scene, currentPosition)
                        // Prepared but not played; a later PLAY or RESUME action starts it.
                        presenterInited = true
                    }
                    scheduleProgressUpdate()
                }
                -1 -> {
                    // Clears without marking the presenter prepared.
                    dispatchAction(DanmakuAction.CLEAR)
                }
            }
        }
    }

    override fun onVideoResume() {
        super.onVideoResume()
        // Asks the presenter to replay when video resumes.
        dispatchAction(DanmakuAction.REPLAY)
    }

    /**
     * Ensures the view, re-applies the same immersive visibility rule as updateDanmakuVisibility
     * when the service allows the scene, then prepares the presenter at the given position and
     * marks it ready.
     */
    override fun syncPosition(position: Long) {
        ensureDanmuView()
        if (hasDanmuView()) {
            videoEntity?.let { scene ->
                // 注入生命周期也需要做限制播放视频类型的检查
                if (danmakuService?.canShowDanmaku(scene, isFeedList) == true) {
                    if (isImmersive) {
                        if (DanmakuSettingsHelper.getUserDanmuSwitch() != true) {
                            updateDanmakuVisibility(DanmakuSettingsHelper.getDanmakuDefaultSwitchState() != DanmakuSettingsHelper.getDanmakuMode())
                        } else {
                            updateDanmakuVisibility(true)
                        }
                    } else {
                        updateDanmakuVisibility(true)
                    }
                }
                // Preparation happens whenever a view and scene exist, even if the visibility
                // check above was skipped.
                danmakuPresenter?.prepareScene(scene, position)
                presenterInited = true
            }
        }
    }

    /**
     * False when no scene is bound or the service is missing.
     */
    val isDanmakuAllowed: Boolean
        get() = videoEntity?.let { scene ->
            danmakuService?.canShowDanmaku(scene, isFeedList) ?: false
        } ?: false

    /**
     * Maps player states to danmaku actions. The setting observer is registered in state 1 and
     * removed in states -1 and 0, the same two states that onAttach treats as inactive.
     */
    override fun onPlayerStateChanged(playState: Int) {
        super.onPlayerStateChanged(playState)
        when (playState) {
            -1, 0 -> {
                dispatchAction(DanmakuAction.CLEAR)
                danmakuService?.removeObserverDanmakuSetting(danmakuSettingObserver)
            }
            1 -> {
                danmakuService?.observerDanmakuSetting(danmakuSettingObserver)
            }
            2 -> {
                dispatchAction(DanmakuAction.PLAY)
            }
            3 -> {
                dispatchAction(DanmakuAction.RESUME)
            }
            4 -> {
                dispatchAction(DanmakuAction.PAUSE)
            }
            5 -> {
                dispatchAction(DanmakuAction.COMPLETED)
                // The config view and dialog are torn down and dropped at this state.
                configView?.onHide()
                configDialog?.dismiss()
                configDialog = null
                configView = null
            }
        }
    }


    /**
     * The observer is removed here as well as in onDetach, so leaving the window also stops
     * setting updates.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        danmakuService?.apply { removeObserverDanmakuSetting(danmakuSettingObserver) }
    }

    /**
     * Mode 1 counts as full screen, as the assignment below shows. Mode 2 hides the danmaku and
     * closes the config and close dialogs. Every mode then re-runs the feed-list visibility rule.
     */
    override fun onScreenModeChange(screenMode: Int) {
        super.onScreenModeChange(screenMode)
        when (screenMode) {
            1 -> {
                dispatchAction(DanmakuAction.SHOW)
            }
            2 -> {
                dispatchAction(DanmakuAction.HIDE)
                configView?.onHide()
                configDialog?.dismiss()
                closeDialog?.dismiss()
                closeDialog = null
            }
        }
        isFullScreen = screenMode == 1
        updateFullScreenDanmaku(isFullScreen)
    }

    /**
     * Feed-list only. Full screen uses canShowDanmaku, inline uses canShowDanmakuFeedList, and
     * updateDanmakuVisibility then applies its own inline filter on top.
     */
    private fun updateFullScreenDanmaku(isFullScreen: Boolean) {
        if (!isFeedList) {
            return
        }
        videoEntity?.apply {
            val isNormalDanmakuAllowed = danmakuService?.canShowDanmaku(this, isFeedList) ?: false
            val isFeedListDanmakuAllowed = danmakuService?.canShowDanmakuFeedList(this) ?: false
            updateDanmakuVisibility(
                (isFullScreen && isNormalDanmakuAllowed)
                        || (!isFullScreen && isFeedListDanmakuAllowed)
            )
        }
    }

    /**
     * The previous config view is hidden first. The new one gets the current player speed,
     * defaulting to 1.0; without a presenter, the old reference is kept but hidden.
     */
    override fun createConfigView() {
        val speed = VideoPlayerManager.getCurrentPlayer()?.getVideoSpeed() ?: 1.0F
        configView?.onHide()
        danmakuPresenter?.apply {
            configView = danmakuService?.createDanmakuConfigView(context, this, this@DanmakuLayer, speed)
            configView?.onShow()
        }
    }

    /**
     * Dismisses any earlier dialog before creating one with the current player speed.
     */
    override fun showConfigDialog(activity: Activity) {
        val speed = VideoPlayerManager.getCurrentPlayer()?.getVideoSpeed() ?: 1.0F
        configDialog?.dismiss()
        danmakuPresenter?.apply {
            configDialog = danmakuService?.createDanmakuConfigDialog(activity, this, speed, true)
            configDialog?.show()
        }
    }

    /**
     * The seek position is passed on to the presenter.
     */
    override fun onSeekTo(playerId: Int, position: Int) {
        super.onSeekTo(playerId, position)
        seekDanmaku(position.toLong())
    }

    /**
     * The presenter is only told to seek while a controller is attached.
     */
    fun seekDanmaku(position: Long) {
        if (playerController != null) {
            danmakuPresenter?.seek(position)
        }
    }

    /**
     * Sends the controller's position and duration to the presenter; it does nothing without a
     * controller.
     */
    private fun reportProgress() {
        playerController?.let {
            val currentPosition = it.getCurrentPosition()
            val duration = it.getDuration()
            danmakuPresenter?.updateProgress(currentPosition, duration)
        }
    }

    /**
     * Ignores the message contents, since this class only posts MSG_REPORT_PROGRESS. It removes
     * any queued duplicate, reports, and re-posts itself, so reports repeat every 600 ms until
     * cancelProgressUpdate runs.
     */
    override fun handleMsg(msg: Message?) {
        weakHandler.removeMessages(MSG_REPORT_PROGRESS)
        reportProgress()
        weakHandler.sendEmptyMessageDelayed(MSG_REPORT_PROGRESS, INTERVAL_REPORT_PROGRESS.toLong())
    }

    /**
     * Removing first keeps at most one loop pending. The first report comes after 600 ms, not
     * immediately.
     */
    fun scheduleProgressUpdate() {
        weakHandler.removeMessages(MSG_REPORT_PROGRESS)
        weakHandler.sendEmptyMessageDelayed(MSG_REPORT_PROGRESS, INTERVAL_REPORT_PROGRESS.toLong())
    }

    fun cancelProgressUpdate() {
        weakHandler.removeMessages(MSG_REPORT_PROGRESS)
    }

    open fun clearDanmaku() {
        dispatchAction(DanmakuAction.CLEAR)
    }

    /**
     * Runs in two stages. Progress scheduling always happens, even without a view. Without a view,
     * only SHOW and HIDE reach the presenter, as a full-screen mode flag rather than visibility.
     */
    fun dispatchAction(@DanmakuAction action: Int) {
        when (action) {
            // PROGRESS only restarts the loop; the second stage has no branch for it.
            DanmakuAction.RESUME, DanmakuAction.PROGRESS -> {
                scheduleProgressUpdate()
            }
            DanmakuAction.PAUSE -> {
                cancelProgressUpdate()
            }
            DanmakuAction.COMPLETED, DanmakuAction.CLEAR -> {
                cancelProgressUpdate()
            }
        }

        if (!hasDanmuView()) {
            when (action) {
                DanmakuAction.SHOW -> { danmakuPresenter?.setFullScreenMode(true) }
                DanmakuAction.HIDE -> { danmakuPresenter?.setFullScreenMode(false) }
            }
            return
        }

        when (action) {
            DanmakuAction.PLAY -> {
                // Lazily prepares the presenter if syncPlayState could not do it earlier.
                if (!isPresenterReady) {
                    syncPlayState()
                }
                danmakuPresenter?.play()
            }
            DanmakuAction.RESUME -> {
                if (!isPresenterReady) {
                    syncPlayState()
                }
                danmakuPresenter?.resume()
            }
            DanmakuAction.PAUSE -> {
                danmakuPresenter?.pause()
            }
            DanmakuAction.COMPLETED -> {
                danmakuPresenter?.stop()
            }
            DanmakuAction.CLEAR -> {
                danmakuPresenter?.clear()
            }
            DanmakuAction.SHOW -> {
                danmakuPresenter?.setVisible(true)
            }
            DanmakuAction.HIDE -> {
                danmakuPresenter?.setVisible(false)
            }
            DanmakuAction.REPLAY -> {
                danmakuPresenter?.replay()
            }
        }

    }

    /**
     * The switch report is labelled "feed" in feed lists and left empty otherwise.
     */
    override fun setDanmakuEnabled(enable: Boolean, isByUser: Boolean) {
        danmakuService?.setDanmakuEnableByUser(enable, isByUser)
        danmakuPresenter?.getReporter()?.reportSwitch(enable, if (isFeedList) "feed" else "", "")
    }

    /**
     * Registers this layer as the DanmakuListener, and registers the setting observer unless the
     * player is in state 0 or -1. It then tries the one-shot sync and runs any pending runnable
     * once.
     */
    override fun onAttach(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        super.onAttach(playerControl, dependencyCenter)
        dependencyCenter.register(DanmakuListener::class.java, this)
        playerController?.apply {
            if (getPlayState() != 0 && getPlayState() != -1) {
                danmakuService?.observerDanmakuSetting(danmakuSettingObserver)
            }
            syncPlayState()
        }
        pendingRunnable?.run()
        pendingRunnable = null
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the registrations made in onAttach.
        dependencyCenter?.unregister(DanmakuListener::class.java, this)
        danmakuService?.removeObserverDanmakuSetting(danmakuSettingObserver)
    }

    override fun setEventDependencyCenter(dependencyCenter: DependencyCenter?) {
        // 注意这里的null检测，在主动调用 { setEventDependencyCenter(null) } 的地方，getDependencyCenter 已无法取到值
        if (dependencyCenter == null) {
            // The layer unregisters from the old center before super replaces it; a non-null
            // center is not registered here, only in onAttach.
            this.dependencyCenter?.apply {
                unregister(DanmakuListener::class.java, this@DanmakuLayer)
            }
        }
        super.setEventDependencyCenter(dependencyCenter)
    }

    /**
     * Also pushed to the presenter so its short-video mode matches.
     */
    fun setIsFeedList(isFeedList: Boolean) {
        this.isFeedList = isFeedList
        danmakuPresenter?.apply {
            setShortVideoEnabled(isFeedList)
        }
    }

    override fun getKey(): Long {
        // -1 when no scene is bound, unlike the 0 used by the group-id provider.
        return videoEntity?.cellId ?: -1L
    }

    /**
     * Returns true only when a dialog was actually created. Both records are in the companion, so
     * once any layer shows the dialog, hasShownCloseDialog blocks it for every instance, and
     * nothing in this class resets it.
     */
    override fun tryShowCloseDialog(pendingRunnable: Runnable): Boolean {
        var shown = false
        videoEntity?.let { scene ->
            if (hasShownCloseDialog || shownCloseDialogIds.contains(scene.cellId)) {
                // Leaves the lambda only, so shown stays false.
                return@let
            }
            // Needs a presenter and a valid top activity; otherwise closeDialog becomes null.
            closeDialog = danmakuPresenter?.let { presenter ->
                val activity = ActivityStackManager.getValidTopActivity()
                val dialog = activity?.let {
                    danmakuService?.showDanmakuCloseDialog(it, pendingRunnable, presenter, !isFeedList)
                }
                dialog
            }
            closeDialog?.run {
                // The cell is recorded only after the dialog was created.
                shownCloseDialogIds.add(scene.cellId)
                hasShownCloseDialog = true
            }
            shown = closeDialog != null
        }
        return shown
    }

    /**
     * 判断是否可以显示弹幕
     * 本函数已检测forbidFeedList，调用外部无需检测
     */
    fun canShowDanmakuFor(feedCell: AbsFeedCell): Boolean {
        // Only an explicit true blocks; a null forbidFeedList allows display.
        if (forbidFeedList == true) {
            return false
        }
        return DanmakuFilter.canShow(feedCell, isImmersive)
    }

    /**
     * 判断是否可以显示投稿弹幕
     * 本函数已检测forbidFeedList，调用外部无需检测
     */
    private fun canShowFeedDanmaku(cell: AbsFeedCell): Boolean {
        if (forbidFeedList == true) {
            return false
        }
        return DanmakuFilter.canShowFeed(cell)
    }

    /**
     * Marks the int parameter of dispatchAction. These codes are separate from the player-state
     * numbers even where values coincide, such as PLAY and state 1.
     */
    private annotation class DanmakuAction {
        companion object {
            const val PLAY = 1
            const val RESUME = 2
            const val PAUSE = 3
            const val PROGRESS = 4
            const val COMPLETED = 5
            const val CLEAR = 6
            const val SHOW = 7
            const val HIDE = 8
            const val REPLAY = 9
        }
    }

    companion object {
        private const val MSG_REPORT_PROGRESS = 1001
        /**
         * The delay in milliseconds passed to sendEmptyMessageDelayed.
         */
        private const val INTERVAL_REPORT_PROGRESS = 600
        /**
         * Shared by all instances in the process.
         */
        private var hasShownCloseDialog: Boolean = false
        /**
         * Grows by one cell id per shown close dialog and is never cleared in this class.
         */
        private val shownCloseDialogIds: MutableList<Long> = ArrayList()
        private val feedCellService =
            ServiceManager.getService(IFeedCellService::class.java)
    }
}
