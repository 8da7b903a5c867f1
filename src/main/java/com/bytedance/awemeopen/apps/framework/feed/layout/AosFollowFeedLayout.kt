/*
 * Drives the follow tab of the feed: it chooses a video pager, a hint page (signing in, sign-in
 * failed, no follows, no more) or a live-preview banner, and keeps them consistent with account
 * and follow events. Setup runs through initListeners and initViews, which register pager
 * listeners, player status listeners and account and follow callbacks. releaseResources and
 * onDestroy remove them again. The view model's refresh and load-more callbacks decide which hint
 * to show, using the flags showNoFollow, showNoMore and authing together with lastDataVersion, a
 * record of the list size. Unfollow events are saved and only applied later, when the page resumes
 * or becomes visible again.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.follow.ContainerTranslationHelper
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFollowFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedHolderFactory
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedHolderFactory2
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.HomepageHotReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PageStayReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SlideEventReportHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedOffsetHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.PendantController
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.widget.LiveSkyLightTouchLayout
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.AutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.FeedPlaybackDispatcher
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.live.LiveImpression
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.ad.AdService2
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.common.author.AuthorFollowCallback
import com.bytedance.awemeopen.common.settings.SettingsProvider
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.core.live.LiveDetector
import com.bytedance.awemeopen.export.api.tracker.TrackerMarker
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.servicesapi.callback.IntCallback
import com.bytedance.awemeopen.servicesapi.callback.PlayerViewProvider
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Hosts the follow feed inside a pager list layout and handles its own clicks, of which only the
 * banner button container reacts.
 */
class AosFollowFeedLayout(context: Context, var iFeedsHomeLayout: FeedLayoutCallback) : AosFeedPagerListLayout<AosFollowFeedViewModel>(context), View.OnClickListener {

    var recommendFeedListener: RecommendFeedListener? = null

    /**
     * 刷新进行中
     */
    private var loading: Boolean = false

    /**天幕容器*/
    private lateinit var mSkyLightTopContainer: FrameLayout

    /**天幕移动辅助类*/
    private lateinit var mSkyLightHelper: ContainerTranslationHelper

    /**类似于列表可滑动视图，需要移动的部分*/
    private lateinit var mFeedScrollableContainer: ViewGroup

    /**
     * 触摸拦截容器
     */
    private lateinit var mFlContentContainer: LiveSkyLightTouchLayout

    /**关注页各类提示View的容器*/
    private lateinit var stubHintFollowPageView: FrameLayout

    /**直播预览View*/
    private var liveRoomController: PlayerViewProvider? = null

    /**天幕按钮容器*/
    private lateinit var buttonContainer: ViewGroup

    /**天幕的Button展示*/
    private lateinit var skyLightStyleBButton: TextView

    /**没有更多内容（关注页）*/
    private var showNoMore: Boolean = false

    /**尚未关注任何用户*/
    private var showNoFollow: Boolean = false

    /**授权中*/
    private var authing: Boolean = false

    /**关注了新的作者，需要重新加载**/
    private var needReload: Boolean = false

    /**删除取关的多个作者作品**/
    private var pendingRemoval: Boolean = false

    /**需删除的作品**/
    private var pendingRemovedItems: List<FeedItemState>? = null

    /**
     * Profile-scroll permission saved while a refresh is running; it is handed to
     * recommendFeedListener when the refresh ends.
     */
    private var canScrollToProfile = true

    /**可以显示天幕*/
    private var canShowSkyLight = true

    private var skyLightCount = 0

    /**
     * List size seen at the last refresh or load-more; -1 until the first one. If a load-more
     * leaves the size unchanged, there was no new data.
     */
    private var lastDataVersion = -1

    /**
     * Read once at construction; when true, a user-triggered load-more moves the pager to the next
     * item.
     */
    private val autoScrollToNext = AosExtConfig.autoPlayConfig().isFollowFeedEnabled()

    /**
     * Unique for each instance because it joins the creation time and the hash code; it serves as
     * the view model session id and as the key for FeedPlaybackDispatcher and the ad call.
     */
    private val pageTag = "AosRecommendFeedFragment_${System.currentTimeMillis()}_${this.hashCode()}"

    private val eventManager = ServiceLocator.get(
        AuthorController::class.java
    )

    private val feedExitReporter = PageStayReporter()

    private var pendant: PendantController? = null

    /**
     * Lazy because it needs vm, which is only usable after the layout binds its view model; the
     * first use is in initListeners.
     */
    private val feedSeekBarHelper by lazy {
        FeedSeekBarHelper(
            WeakReference(context), vm.pageStatusController
        )
    }

    private val videoPreRenderHelper by lazy {
        VideoPreRenderHelper(
            vm.pageStatusController.player
        )
    }

    private val videoSlideEventReportHelper by lazy {
        SlideEventReportHelper(vm as FeedPagerListViewModel)
    }

    private val contentShowReportHelper by lazy {
        HomepageHotReporter()
    }

    private val autoPlayHelper by lazy {
        AutoPlayHelper(vm, AosExtConfig.autoPlayConfig())
    }

    /**
     * Margins come from the player config and stay null when there is none; expanded and visible
     * always take opposite values of isLightEnabled.
     */
    private val feedPageConfig: FeedBarState by lazy {
        FeedBarState().apply {
            val config = AosExtConfig.playerConfig
            marginTop = config?.getFirstValue()
            marginBottom = config?.getSecondValue()

            expanded = !AosExtConfig.isLightEnabled
            visible = AosExtConfig.isLightEnabled
        }
    }

    /**
     * Reports live-status candidates in a window around the current item, from two before it to
     * four after it, cut to the list bounds. Example: with item 1 selected in 10 items, the bounds
     * are max(-1,0)=0 and min(5,9)=5, so items 0 to 5 are checked. For an empty list the range is
     * 0..-1, so nothing is returned.
     */
    private val liveStatusDetectScheduler by lazy {
        object : LiveDetector() {
            override fun getDetectItems(): List<LiveImpression> {
                val list = vm.dataListLiveData.value?.data ?: return emptyList()

                val currentSelectedIndex = vm.selectedPosition()
                val lowerBound = max(currentSelectedIndex - 2, 0)
                val upperBound = min(currentSelectedIndex + 4, list.size - 1)
                AoLog.info(
                    TAG,
                    "detectLiveStatus, lowerBound: $lowerBound, upperBound: $upperBound"
                )

                // Items are dropped if they lack an author open id, an impression id or an author
                // (hasRoom is then null).
                return list.slice(lowerBound..upperBound).mapNotNull { item ->
                    val authorOpenId = item.aweme.authorInfo.openId
                    val impressionId = item.aweme.impressionInfo?.imprId
                    val hasRoom = item.aweme.author?.hasRoom()
                    if (authorOpenId.isNullOrEmpty() || impressionId == null || hasRoom == null) {
                        null
                    } else {
                        LiveImpression(authorOpenId, impressionId, hasRoom)
                    }
                }
            }
        }
    }

    /**
     * Lets the auto-play helper move the pager; it is registered in initListeners and removed in
     * releaseResources.
     */
    private val pagerIndexObserver = Observer<Int> {
        viewPager.setCurrentItem(it, true)
    }

    /**
     * When the signed-in account changes, the authing state is cleared, the items after the
     * current one are dropped, and the new session's token is registered.
     */
    private val userChangeListener: (String?, String?) -> Unit = { _, _ ->
        authing = false
        vm.discardAfterCurrent()
        val accountService = ServiceLocator.get(AccountService2::class.java)
        val info = accountService.getSession()
        reFreshToken(info?.accessToken)
    }

    /**
     * Only records follow changes. A follow (1) marks the feed for reload. An unfollow (0) stores
     * the matching items so initRefreshLayout can remove them later, so an unfollow with no
     * matching items stores an empty list.
     */
    private val feedDataListener = object : AuthorFollowCallback {
        override fun onFollowChanged(openId: String, isFollow: Int) {
            if (!openId.isNullOrEmpty() && isFollow == 1) {
                needReload = true
            } else if (!openId.isNullOrEmpty() && isFollow == 0) {
                // 记录被取关作者的作品，待页面可见时删除
                pendingRemoval = true
                pendingRemovedItems = vm.dataListLiveData.value?.data?.filter {
                    it.aweme.author?.openId == openId
                }
            }
        }
    }

    private val onSkylightHeightChangedListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (::mSkyLightTopContainer.isInitialized) {
                val height = mSkyLightTopContainer.height
                if ((mSkyLightHelper.pendingEnd && height != 0) || canShowSkyLight) {
                    val newY =
                        mSkyLightHelper.computeDelta(0, mSkyLightTopContainer.height).toFloat()

                    if (newY != mFeedScrollableContainer.translationY) {
                        if (mFeedScrollableContainer.tag as? Float == newY) {
                            return
                        }

                        mSkyLightHelper.animateTranslation(
                            mFeedScrollableContainer,
                            mFeedScrollableContainer.translationY,
                            newY,
                            true
                        )
                        canShowSkyLight = false
                        mSkyLightHelper.pendingEnd = true
                        mFlContentContainer.setNeedIntercept(true)
                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.aos_layout_feed_follow
    }

    /**
     * The session id is set once the layout is ready, so every later request carries this
     * instance's pageTag.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        vm.sessionId = pageTag
    }

    override fun getViewModelClass(): Class<AosFollowFeedViewModel> {
        return AosFollowFeedViewModel::class.java
    }

    /**
     * The four page change listeners added here match the four that releaseResources removes.
     */
    override fun initListeners() {
        super.initListeners()
        vm.setTabName("follow")

        ServiceLocator.get(AnalyticsService::class.java).reportFollowPageInit()
        feedSeekBarHelper.bindPlayer()
        // Auto-play pauses while the user drags the seek bar and resumes when the drag ends.
        feedSeekBarHelper.setDragCallback(object : FeedSeekBarHelper.DragCallback {
            override fun onDragStart() {
                AutoPlayEvents.stopAutoPlay()
            }

            override fun onDragEnd() {
                AutoPlayEvents.reopenAutoPlay()
            }
        })

        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        viewPager.addOnPageChangeListener(videoPreRenderHelper)
        viewPager.addOnPageChangeListener(videoSlideEventReportHelper)
        viewPager.addOnPageChangeListener(autoPlayHelper)
        vm?.setSeekBarHelper(feedSeekBarHelper)
        // The follow channel is on only if the global follow-feed config allows it and the page
        // config does not mark it useless.
        vm.setFollowChannelEnabled(AosExtConfig.followFeedConfig().isEnableFollowFeed && !vm.getPageConfig2().uselessFollowChannel)
        ServiceLocator.get(AccountService2::class.java)
            .setRefreshListener(userChangeListener)

        //监听关注状态变化
        eventManager.addFollowCallback(feedDataListener)

        autoPlayHelper.positionLiveData.observe(this, pagerIndexObserver)
        vm.setAutoPlayHelper(autoPlayHelper)

        val withContext = context is AosHomeFeedActivity
        recommendFeedListener?.onListenersInit()
    }

    override fun releaseResources() {
        super.releaseResources()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        viewPager.removeOnPageChangeListener(videoSlideEventReportHelper)
        viewPager.removeOnPageChangeListener(autoPlayHelper)
        vm.getAutoPlayHelper()?.positionLiveData?.removeObserver(pagerIndexObserver)
        ServiceLocator.get(AccountService2::class.java)
            .setErrorListener(userChangeListener)

        //移除监听
        eventManager.removeFollowCallback(feedDataListener)

        recommendFeedListener?.onListenersRelease()
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Records the start of the page stay and re-notifies the selected index so the current item is
     * treated as shown again.
     */
    override fun onStart() {
        super.onStart()
        feedExitReporter.onPageShow()
        vm.updateNotifiedIndex(vm.selectedPosition(), true)
    }

    override fun initViews() {
        super.initViews()
        // Posted to the root view's queue, so the seek bar is attached after initViews returns,
        // with an offset based on full-screen mode and the bottom margin.
        layoutRootView.post {
            feedSeekBarHelper.attachTo(
                layoutRootView as ViewGroup,
                FeedOffsetHelper.resolveOffset(
                    context as Activity,
                    vm.getPageConfig2().fullScreen,
                    vm.getPageConfig2().bottomMarginPxIfNotFullScreen
                )
            )
        }

        val pendantSettings = ServiceLocator.get(SettingsProvider::class.java).getViewCreator()
        // A pendant exists only when the settings provider returns a view creator. Its lambda
        // supplies the current aweme, and it listens to player status until onDestroy removes it.
        if (pendantSettings != null) {
            pendant = PendantController(
                pendantSettings,
                this,
                this
            ) { aweme }
            pendant!!.attachPendant()
            vm.pageStatusController.addStatusListener(pendant!!)
        }

        //播放
        vm.pageStatusController.addStatusListener(
            FeedPlaybackDispatcher
        )
        //预渲染
        vm.pageStatusController.addStatusListener(videoPreRenderHelper)
        // Registered under pageTag; onDestroy removes it with
        // FeedPlaybackDispatcher.removePage(pageTag).
        FeedPlaybackDispatcher.putPlayerController(pageTag, vm.pageStatusController as TrackerMarker)

        mSkyLightTopContainer = rootView.findViewById(R.id.fl_follow_page_skylight_layer)
        mFeedScrollableContainer = rootView.findViewById(R.id.fl_feed_container_stub)

        mFlContentContainer = rootView.findViewById(R.id.fl_follow_page_feed_layer)
        buttonContainer = rootView.findViewById(R.id.ll_skylight_button_container)
        skyLightStyleBButton = rootView.findViewById(R.id.tv_skylight_style_b_btn)
        stubHintFollowPageView = rootView.findViewById(R.id.stub_hint_for_follow_page)

        mFeedScrollableContainer.setOnClickListener(this)
        viewPager.setOnClickListener(this)
        buttonContainer.setOnClickListener(this)

        // Intercepts only upward swipes that are mostly vertical. Example: dX=10, dY=-40 gives
        // true, while dY=40 or dX=50, dY=-40 gives false.
        mFlContentContainer.setScrollPredicate { dX, dY ->
            // 以纵向为主的上滑
            abs(dY) > abs(dX) && dY < 0
        }
        // The callback collapses the banner only while it is expanded (pendingEnd). It moves the
        // feed back to 0, shows the open button again and stops intercepting, so the next swipe
        // goes to the pager.
        mFlContentContainer.setCallBack { _, _ ->
            if (mSkyLightHelper.pendingEnd) {
                mSkyLightHelper.animateTranslation(
                    mFeedScrollableContainer,
                    mSkyLightTopContainer.height.toFloat(),
                    0.toFloat(),
                    true
                )
                mSkyLightHelper.pendingEnd = false
                buttonContainer.visibility = View.VISIBLE
                mFlContentContainer.setNeedIntercept(false)
                ServiceLocator.get(AnalyticsService::class.java).reportEvent("skylight_close", mapOf("enter_from" to "homepage_follow"), null, null)
            }
        }

        val accountService = ServiceLocator.get(AccountService2::class.java)
        // Signed-out users see the authing hint while a token update runs; signed-in users get
        // their session token registered directly.
        if (accountService.isLoggedIn().not()) {
            hideInitLoading()
            initDetailTracker()
            reFreshToken("null")
        } else {
            val info = accountService.getSession()
            reFreshToken(info?.accessToken)
        }
        // The live banner and mSkyLightHelper are created only when live preview is running, and
        // every later banner method needs mSkyLightHelper.
        if (LivePreviewManager.isLiveRunning()) {
            observeListState()
        }
    }

    /**创建直播预览并放入天幕容器*/
    private fun observeListState() {
        // Any previous preview is released before a new one replaces it, and its view goes into
        // the banner container.
        val bundle = Bundle().apply {
            putInt("background_color", Color.parseColor("#161616"))
            putString("enter_from_merge", "homepage_follow")
            putInt("live_nick_name_color", Color.parseColor("#E6FFFFFF"))
            putInt("live_use_new_style", 1)
        }
        liveRoomController?.release()
        liveRoomController = LivePreviewManager.createLiveView(context, bundle)
        liveRoomController?.apply {
            setProgressListener(object : IntCallback<Int> {})
        }
        mSkyLightTopContainer.addView(liveRoomController?.getView())
        mSkyLightHelper = ContainerTranslationHelper(mSkyLightTopContainer)
    }

    /**
     * Starts a token update for the follow login type. If it fails, authing is cleared and the
     * sign-in-failed hint is posted with AoPool.postFront, which lets the retry button call this
     * method again.
     */
    private fun initDetailTracker() {
        val accountService = ServiceLocator.get(AccountService2::class.java)
        val loginSession = LoginSession(
            context as Activity,
            LoginTypeMapper.groupFollow
        )
        accountService.updateToken(loginSession, object : LoginErrorCallback {
            override fun onError(error: Exception?) {
                AoLog.warn(TAG, "refreshToken fail:")
                authing = false
                AoPool.postFront { startInitLoadingAnimation() }
            }
        })
        ServiceLocator.get(AnalyticsService::class.java)
            .reportCloseButton("unauth", "immediate_relevance", null)
    }

    private fun initStatusView() {
        vm.resetState()
    }

    /**
     * Shows the end-of-list hint and sets showNoMore so that bindItem removes the hint once a
     * normal item is bound. Its button asks the host layout to refresh.
     */
    private fun initInitLoadingViews() {
        showNoMore = true
        val noMoreView =
            LayoutInflater.from(context).inflate(R.layout.aos_follow_feed_hint_for_no_more_page, null)
        stubHintFollowPageView.removeAllViews()
        stubHintFollowPageView.addView(noMoreView)
        stubHintFollowPageView.visibility = View.VISIBLE
        val goHome =
            stubHintFollowPageView.findViewById<View>(R.id.last_read_back_layout)
        goHome?.setOnClickListener(View.OnClickListener {
            iFeedsHomeLayout.refreshLayout()
            ServiceLocator.get(AnalyticsService::class.java)
                .reportCloseButton("play_finish_30", "go_homepage_hot", null)
        })
        ServiceLocator.get(AnalyticsService::class.java).reportClose("play_finish_30", null)
        loadMoreLayout.showNoMoreState()
    }

    /**
     * Does nothing while signing in, so the authing hint stays. Otherwise it shows the no-follow
     * hint, sets showNoFollow and hides the seek bar.
     */
    private fun showInitLoading() {
        if (authing) {
            return
        }
        showNoFollow = true
        val noFollow =
            LayoutInflater.from(context).inflate(R.layout.aos_follow_feed_hint_for_no_follow_page, null)
        stubHintFollowPageView.removeAllViews()
        stubHintFollowPageView.addView(noFollow)
        stubHintFollowPageView.visibility = View.VISIBLE
        val goHome =
            stubHintFollowPageView.findViewById<View>(R.id.no_follow_back_layout)
        goHome.setOnClickListener(View.OnClickListener {
            iFeedsHomeLayout.refreshLayout()
            ServiceLocator.get(AnalyticsService::class.java).reportCloseButton("no_following", "go_homepage_hot", null)
        })
        ServiceLocator.get(AnalyticsService::class.java).reportClose("no_following", null)

        feedSeekBarHelper.hide()
    }

    private fun startInitLoadingAnimation() {
        val authFail =
            LayoutInflater.from(context).inflate(R.layout.aos_follow_feed_hint_for_auth_fail_page, null)
        stubHintFollowPageView.removeAllViews()
        stubHintFollowPageView.addView(authFail)
        stubHintFollowPageView.visibility = View.VISIBLE
        val reInit =
            stubHintFollowPageView.findViewById<View>(R.id.follow_feed_to_auth)
        reInit?.setOnClickListener(View.OnClickListener {
            initDetailTracker()
        })
    }

    /**
     * Sets authing before inflating the view, which blocks showInitLoading and initViewPager from
     * replacing this hint until authing is cleared.
     */
    private fun hideInitLoading() {
        authing = true
        val authing =
            LayoutInflater.from(context).inflate(R.layout.aos_follow_feed_hint_for_authing_page, null)
        stubHintFollowPageView.removeAllViews()
        stubHintFollowPageView.addView(authing)
        stubHintFollowPageView.visibility = View.VISIBLE
        ServiceLocator.get(AnalyticsService::class.java).reportClose("unauth", null)
    }

    /**
     * Hides whatever hint is showing and brings back the seek bar, but only when not signing in.
     */
    private fun initViewPager() {
        if (!authing) {
            stubHintFollowPageView.visibility = View.GONE
            if (!feedSeekBarHelper.isVisible()) {
                feedSeekBarHelper.show()
            }
        }
    }

    //展开天幕
    private fun initLoadingHelper() {
        mSkyLightHelper.animateTranslation(
            mFeedScrollableContainer, 0.toFloat(),
            mSkyLightTopContainer.height.toFloat(), true
        )
        mSkyLightHelper.pendingEnd = true
        buttonContainer.visibility = View.GONE
        mFlContentContainer.setNeedIntercept(true)
    }

    /**
     * Saved unfollow removals are applied first. A page left empty with no follows reloads if a
     * follow came in while it was away.
     */
    override fun onResume() {
        super.onResume()
        initRefreshLayout()
        pendant?.resume()
        videoPreRenderHelper.onPageVisible()

        liveStatusDetectScheduler.startDetect(true)

        contentShowReportHelper.reportHomepageHotOnce()

        if (isCurrentPage()) {
            vm.setPageVisible(true)
        }

        if (showNoFollow && needReload) {
            vm.resetState()
        }
    }

    override fun onPause() {
        super.onPause()
        pendant?.pause()
        if (isCurrentPage()) {
            videoPreRenderHelper.onPageInvisible()
            vm.setPageVisible(false)
        }
    }

    /**
     * Removes the pendant, dispatcher and pre-render status listeners that initViews added, then
     * reports the page stay.
     */
    override fun onDestroy() {
        super.onDestroy()
        vm.apply {
            pendant?.apply {
                playerHelper.removeStatusListener(this)
                detach()
            }

            playerHelper.removeStatusListener(
                FeedPlaybackDispatcher
            )
            FeedPlaybackDispatcher.removePage(pageTag)
            feedSeekBarHelper.unbindPlayer()

            videoPreRenderHelper.apply {
                playerHelper.removeStatusListener(this)
                clearQueue()
            }

            // Counts live items at indices 0 through getFollowFeedCount(), both ends included,
            // because the loop only breaks once i is greater than the count. With a count of 3,
            // indices 0 to 3 are checked.
            var preVideoCount = 0
            dataListLiveData.value?.data?.apply {
                for (i in 0 until size) {
                    if (i > AosExtConfig.autoPlayConfig().getFollowFeedCount()) break
                    if (this[i].aweme.isLive()) {
                        preVideoCount += 1
                    }
                }
            }
            feedExitReporter.onPageDisappear(
                this@AosFollowFeedLayout.context,
                getPageKey(),
                if (getPageConfig2().enterAid == this@AosFollowFeedLayout.aweme?.aid) getPageConfig2().enterHostGid else "",
                this@AosFollowFeedLayout.aweme,
                preVideoCount
            )
        }
        liveStatusDetectScheduler.stopDetect()
    }

    /**
     * Each bound item updates the seek bar, pendant, stay reporter and dispatcher, and restarts
     * live detection around the new position.
     */
    override fun bindItem(i: Int, model: FeedItemState) {
        feedSeekBarHelper.bindVideo(model.aweme)
        pendant?.dispatchEvent(model.aweme.aid)

        feedExitReporter.onItemShown(model.aweme)

        FeedPlaybackDispatcher.putAweme(pageTag, model.aweme)

        liveStatusDetectScheduler.startDetect(true)
        if (vm.getPageConfig2().isTeenagerModel) {
            setCanScroll2Profile(false)
        }
        // An item with isFlagTwo is the end marker added by onLoadMoreDataUpdated; binding any
        // other item afterwards removes the no-more hint.
        if (model.isFlagTwo) {
            //提示用户已滑动到底
            initInitLoadingViews()
        } else if (showNoMore) {
            showNoMore = false
            initViewPager()
        }
    }

    /**
     * Asks FeedHolderFactory first and falls back to FeedHolderFactory2, the same order
     * createHolder uses, so each view type maps to the factory that built it.
     */
    override fun getItemType(i: Int, data: FeedItemState): Int {
        return FeedHolderFactory.resolveTemplateType(data.aweme)
            ?: FeedHolderFactory2.getItemType(data.aweme)
    }

    override fun getViewTypeIds(): List<Int> {
        val liveEnable = LivePreviewManager.isLiveEnabled
        return if (liveEnable) {
            arrayListOf()
        } else {
            mutableListOf(2)
        }
    }

    /**
     * Both factories get owners that share one map carrying comment_bottom_margin; only the first
     * factory also gets pageTag.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): ItemHolder<FeedItemState> {
        val map = mutableMapOf<String, Any>()
        map["comment_bottom_margin"] = vm.getPageConfig2().commentBottomMargin
        var holder = FeedHolderFactory.createHolder(
            parent,
            viewType,
            vm,
            context as Activity,
            AosPageOwner(
                context as Activity,
                layoutRootView,
                parent,
                this,
                this,
                map = map
            ),
            feedSeekBarHelper,
            videoPreRenderHelper,
            feedPageConfig,
            pageTag
        )

        if (holder == null) {
            holder = FeedHolderFactory2.createViewHolder(
                parent,
                viewType,
                vm,
                context as Activity,
                AosPageOwner(
                    context as Activity,
                    layoutRootView,
                    parent,
                    this,
                    this,
                    map = map
                ),
                feedSeekBarHelper,
                videoPreRenderHelper,
                feedPageConfig
            )
        }

        return holder
    }

    /**
     * Releases the live preview and reads the host's current profile-scroll permission (true if
     * there is no listener). Calls to setCanScroll2Profile during the refresh then update this
     * value.
     */
    override fun onRefreshStarted() {
        super.onRefreshStarted()
        loading = true

        liveRoomController?.release()
        canScrollToProfile = recommendFeedListener?.canScrollToProfile() ?: true
    }

    override fun onListRefreshedWithFlags(
        data: List<FeedItemState>,
        autoPlay: Boolean,
        fromUser: Boolean
    ) {
        // Resets lastDataVersion and turns autoLoad back on, which an earlier end marker may have
        // turned off.
        super.onListRefreshedWithFlags(data, autoPlay, fromUser)
        loading = false
        vm.autoLoad = true
        lastDataVersion = vm.dataSize
        // An empty refresh shows the no-follow hint; a non-empty refresh after that hint hides it
        // again.
        if (data.size == 0) {
            //没数据
            showInitLoading()
        } else if (showNoFollow) {
            showNoFollow = false
            initViewPager()
        }
        // 处理天幕逻辑
        if (skyLightCount > 0) {
            mSkyLightTopContainer.visibility = View.VISIBLE
        }
        // The banner opens automatically only when its open button is visible (so it is not
        // already expanded) and skyLightCount is positive.
        if (buttonContainer.visibility == View.VISIBLE && skyLightCount > 0) {
            //开启天幕
            initLoadingHelper()
            ServiceLocator.get(AnalyticsService::class.java)
                .reportEvent("skylight_open", mapOf("enter_from" to "homepage_follow", "enter_method" to "auto_show", "cell_num" to skyLightCount), null, null)
        }
        recommendFeedListener?.onListRefreshed(canScrollToProfile)
    }

    override fun onLoadMoreDataUpdated(
        data: List<FeedItemState>,
        autoPlay: Boolean,
        fromUser: Boolean
    ) {
        super.onLoadMoreDataUpdated(data, autoPlay, fromUser)
        // When the list size has not changed since the last update, no new items arrived. An
        // end-marker item is then appended once, built from a copy of the first item's aweme, and
        // autoLoad is turned off. Example: lastDataVersion 20 and dataSize 20 give a marker at
        // index 20, and lastDataVersion becomes 21.
        if (lastDataVersion == vm.dataSize) {
            // Skips adding the marker when the last item already is one or the no-more hint is
            // showing, which avoids duplicate markers.
            if ((data.isNotEmpty() && data.last().isFlagTwo) || showNoMore) return
            // 没有新数据时在末尾追加一条“没有更多”标记项
            vm.dataListLiveData.value?.data?.getOrNull(0)
                ?.aweme
                ?.duplicate()
                ?.run {
                    FeedItemState(
                        this
                    )
                }?.apply {
                    isFlagTwo = true
                    vm.dataListLiveData.value?.data?.add(this)
                }
            viewPager.adapter?.notifyDataSetChanged()
            lastDataVersion = vm.dataSize
            vm.autoLoad = false
            return
        }
        //非授权状态下隐藏授权提示view
        if (data.isNotEmpty() && !authing) {
            stubHintFollowPageView.visibility = View.GONE
        }
        lastDataVersion = vm.dataSize

        // Moves only if the next index exists; getOrNull returns null at the end of the list, so
        // nothing happens there.
        if (autoScrollToNext && fromUser) {
            val nextIndex = vm.selectedPosition() + 1
            vm.dataListLiveData.value?.data?.getOrNull(nextIndex)?.run {
                viewPager.setCurrentItem(nextIndex, true)
            }
        }
    }

    /**
     * Teenager mode always reports false; otherwise the permission saved during the refresh is
     * sent.
     */
    override fun onRefreshFinished(hasNewData: Boolean) {
        super.onRefreshFinished(hasNewData)
        loading = false
        recommendFeedListener?.onRefreshFinished(
            if (vm.getPageConfig2().isTeenagerModel) {
                false
            } else {
                canScrollToProfile
            }
        )
    }

    override fun onLoadMoreFinished(hasNext: Boolean) {
        super.onLoadMoreFinished(hasNext)
        initViewPager()
    }

    override fun onLoadForwardFailed() {
        super.onLoadForwardFailed()
        initLoadMoreLayout()
    }

    /**
     * Clears both hint flags before hiding the hint; while signing in, initViewPager leaves the
     * hint visible.
     */
    private fun initLoadMoreLayout() {
        if (showNoMore) {
            showNoMore = false
        }
        if (showNoFollow) {
            showNoFollow = false
        }
        initViewPager()
    }

    override fun onLaunchConfigSuccess() {
        super.onLaunchConfigSuccess()
        ServiceLocator.get(AdService2::class.java).showAd(
            context,
            pageTag,
            CsjAdScene.FIT_CONTAINER_FOLLOW,
            layoutRootView.width,
            layoutRootView.height
        )
    }

    /**
     * Only the current page mirrors the hidden flag into loadingLiveData. When the page becomes
     * shown (false), saved unfollow removals are applied.
     */
    override fun setDeliverHiddenChangedFlag(deliverHiddenChanged: Boolean) {
        super.setDeliverHiddenChangedFlag(deliverHiddenChanged)

        if (isCurrentPage()) {
            vm.loadingLiveData.value = deliverHiddenChanged
            if (!deliverHiddenChanged) {
                initRefreshLayout()
            }
        }
    }

    /** 删除已取关作者的作品 */
    private fun initRefreshLayout() {
        if (pendingRemoval && pendingRemovedItems != null) {
            var isAllAwemeDeleted = true
            if (pendingRemovedItems?.isEmpty() == false) {
                vm.dataListLiveData.value?.data?.removeAll(pendingRemovedItems!!)
                pendingRemoval = false
                pendingRemovedItems = null
                if (vm.dataListLiveData.value?.data?.isEmpty() == true) {
                    showInitLoading()
                    return
                }
                vm.dataListLiveData.value?.data?.forEach {
                    if (!it.aweme.isDeleted()) {
                        isAllAwemeDeleted = false
                    }
                }
                if (isAllAwemeDeleted) {
                    vm.dataListLiveData.value?.data?.clear()
                    viewPager.adapter?.notifyDataSetChanged()
                    showInitLoading()
                    return
                }
            } else {
                return
            }
            lastDataVersion = vm.dataSize
            viewPager.adapter?.notifyDataSetChanged()
            vm.updateCurrentIndex(vm.selectedPosition(), true)
        }
    }

    /**
     * Teenager mode forces false. During a refresh the value is saved for onListRefreshedWithFlags
     * and onRefreshFinished to deliver; otherwise it goes straight to the listener.
     */
    private fun setCanScroll2Profile(scrollable: Boolean) {
        val allow =
            if (vm.getPageConfig2().isTeenagerModel) {
                false
            } else {
                scrollable
            }
        if (loading) {
            canScrollToProfile = allow
        } else {
            recommendFeedListener?.setCanScrollToProfile(allow)
        }
    }

    /** 注册带 access-token 的公共请求参数 */
    private fun reFreshToken(accessToken: String?) {
        if (!accessToken.isNullOrEmpty()) {
            val commonParams = HashMap<String, () -> String>()
            commonParams["access-token"] = { accessToken }
            commonParams["Content-Type"] = { "application/json" }
            AoNetFacade.registerCommonParams(commonParams)
        }
    }

    /**
     * Only the banner button container reacts: it opens the banner and reports a manual open with
     * the current cell count.
     */
    override fun onClick(v: View?) {
        v ?: return
        if (v.id == R.id.ll_skylight_button_container) {
            initLoadingHelper()
            ServiceLocator.get(AnalyticsService::class.java)
                .reportEvent("skylight_open", mapOf("enter_from" to "homepage_follow", "enter_method" to "manual_click", "cell_num" to skyLightCount), null, null)

        }
    }

    override fun shouldApplyStatusBarPadding() = false

    companion object {
        private const val TAG = "AosRecommendFeedFragment"
    }
}
