/*
 * Turns long presses, left swipes and scrolls on a feed item's gesture view into a bottom action
 * panel and page callbacks. The touch listener set in init feeds every event to a GestureDetector.
 * Until a long press fires, it also feeds them to a TouchGestureCallback listener that pauses auto
 * play while the finger is down. A long press opens AosFeedBottomPanelDialog, whose
 * BottomPanelListener routes not-interested, report, collect, speed and auto-play actions back
 * into this presenter. emptyLiveData on the view model is true while the panel shows and false
 * once it closes, which tells the touch listener whether to restart auto play on finger-up.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.annotation.SuppressLint
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.servicemanager.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.helper.FeedPagerHelper
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedBottomPanelDialog
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.panelswitch.BottomPanelSwitch
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetVisibilityListener
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2
import com.bytedance.awemeopen.apps.framework.utils.touch.TouchGestureCallback
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.core.dislike.DefaultDislikeListener
import com.bytedance.awemeopen.common.core.dislike.DislikeController
import com.bytedance.awemeopen.common.core.dislike.DislikeModel
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.settings.SettingsManager

/**
 * Presenter bound to one feed item: it consumes every touch on gestureView and calls back into the
 * page through pageConfig (onTap, onScroll, onReady, onRelease and the can* checks).
 */
@SuppressLint("ClickableViewAccessibility")
class FeedLongPressPresenter(
        private val groupParams: AosFeedGroupParameters,
        private val gestureView: View,
        private val pageConfig: GestureCallbacks) : FeedBasePresenter<FeedItemState>(groupParams.itemView),
        WeakHandler2.MessageListener {

    /**
     * Assigned in onBind and read by every gesture and panel handler, so onBind must run before
     * the first touch or the lateinit access throws.
     */
    private lateinit var feedItem: FeedItemState

    /**
     * Built with this presenter as its listener, so its messages arrive in onMessage; it is also
     * handed to TouchGestureCallback.create.
     */
    private val touchHelper = WeakHandler2(this)

    /**
     * Dislike controller from the service locator, used by shareFeed to show the dislike flow.
     */
    private val actionService = ServiceLocator.instance.getService(DislikeController::class.java)

    /**
     * Starts true and then follows the page lifecycle through lifecycleObserver; onMessage acts
     * only while it is true.
     */
    private var isResumed = true

    private val tag = FeedLongPressPresenter::class.simpleName

    private val isEnableLongPress by lazy {
        val longPressConfig = SettingsManager.getSettings2("ao_feed_long_press_config")
        longPressConfig?.optBoolean("enable_long_press_panel", false) ?: false
    }

    /**
     * Maps ON_RESUME and ON_PAUSE onto isResumed and ignores all other events; it is added in
     * onBind and removed in onUnbind.
     */
    private val lifecycleObserver: GenericLifecycleObserver = object : GenericLifecycleObserver {
        override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> isResumed = true
                Lifecycle.Event.ON_PAUSE -> isResumed = false
                else -> {
                }
            }
        }
    }

    /**
     * Both are created during construction, before the init block installs the touch listener that
     * uses them, and both need context from the base presenter.
     */
    private var gestureDetector = createGestureDetector()
    private var touchListener = createTouchListener()

    /**
     * Set when the detector reports a long press and cleared on each ACTION_DOWN, so it describes
     * only the current gesture.
     */
    private var longPressActive = false

    init {
        // Returning true for every event keeps this view receiving the whole gesture up to
        // ACTION_UP.
        gestureView.setOnTouchListener { v, event ->
            findAncestor(FeedSpeedLongPressPresenter::class.java)?.apply {
                // When the speed presenter claims this point, the event is consumed here without
                // reaching the detector or touchListener.
                if (canLongPressAt(event.x, event.y)) {
                    return@setOnTouchListener true
                }
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                longPressActive = false
            }
            gestureDetector.onTouchEvent(event)
            // once a long press has fired, the rest of the gesture is not forwarded
            if (!longPressActive) {
                // touchListener pauses auto play on each event and restarts it on ACTION_UP. Once
                // it stops receiving events, the else branch has to do that restart itself.
                touchListener.onTouch(v, event)
            } else if (event.action == MotionEvent.ACTION_UP &&
                    groupParams.viewModel.emptyLiveData.value != true) {
                // no panel opened for this long press, so auto play reopens on finger-up
                AutoPlayEvents.reopenAutoPlay()
            }
            return@setOnTouchListener true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(data: FeedItemState) {
        feedItem = data

        groupParams.pageOwner.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onUnbind() {
        groupParams.pageOwner.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    private fun createGestureDetector(): GestureDetector {
        return GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // The flag is set before the checks, so even when the panel is disabled or blocked,
            // the rest of the gesture still bypasses touchListener.
            override fun onLongPress(e: MotionEvent) {
                longPressActive = true

                // A present setting wins; otherwise the page config decides. Example: with no
                // settings object and hideLongPressTab false, the default is true and the panel
                // opens.
                val defaultValue = !groupParams.viewModel.getPageConfig2().hideLongPressTab

                if (!(SettingsManager.getSettings2("ao_feed_long_press_config")?.optBoolean("enable_long_press_panel",
                                defaultValue) ?: defaultValue)) return

                // A teenager-mode page gets no panel and no report from a long press.
                if (groupParams.viewModel.getPageConfig2().isTeenagerModel) return

                showLongPressPanel(e)

                reportTouch(e)
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                // a swipe to the left of more than 300 px
                if (e1 != null && e2 != null && e1.rawX - e2.rawX > 300) {
                    // Example: a fling from rawX 800 to 450 gives 350, which is above 300, so
                    // onTap runs. A rightward fling gives a negative difference and never triggers
                    // it.
                    pageConfig.onTap?.invoke()
                }

                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }

    /**
     * Reports the press position as fractions of the screen; for example, rawX 540 on a 1080 px
     * wide screen gives 0.5. A null event reports nothing.
     */
    private fun reportTouch(e: MotionEvent?) {
        e?.run {
            val config = groupParams.viewModel.getPageConfig2()
            AosEventReporter.reportSwipeEvent(authorOpenId = "",
                    enterFrom = groupParams.viewModel.getPageKey(),
                    groupId = feedItem.aweme.groupId,
                    imprId = feedItem.aweme.logPb?.imprId
                            ?: "",
                    playedBtchs = rawX / ScreenUtils2.getScreenWidth(context),
                    startLocaltion = rawY / ScreenUtils2.getScreenHeight(context),
                    endLocaltion = config.previousPage)
        }
    }

    /**
     * Builds the listener that only gets events while no long press is active; it pauses auto play
     * during the touch and passes scroll gestures to pageConfig.onScroll.
     */
    private fun createTouchListener(): View.OnTouchListener {
        return TouchGestureCallback.create(context, touchHelper, object : TouchGestureCallback {
            override fun onTouchEvent(view: View?, event: MotionEvent?) {
                AutoPlayEvents.stopAutoPlay()
                if (event?.action == MotionEvent.ACTION_UP) {
                    AutoPlayEvents.reopenAutoPlay()
                }
            }

            override fun onGestureScroll(view: View?, e1: MotionEvent?, e2: MotionEvent?, offset: MotionEvent?) {
                pageConfig.onScroll?.invoke(e1, e2, offset)
            }
        })
    }

    /**
     * Injects an event into gestureView, so it goes through the same listener installed in init.
     */
    fun dispatchTouch(event: MotionEvent?): Boolean = gestureView.dispatchTouchEvent(event)

    fun showLongPressPanel(event: MotionEvent?) {
        // Items authored by the current user get no panel and no touch report.
        if (UserUtils.isCurrentUser(feedItem.aweme.author?.openId)) return

        // cancel the ongoing touch on the feed view before the panel opens
        event?.also {
            FeedPagerHelper.getFeedView(groupParams)?.dispatchTouchEvent(MotionEvent.obtain(event.downTime, event.eventTime, MotionEvent.ACTION_CANCEL, event.x, event.y, event.metaState))
        }

        val pageKey = groupParams.viewModel.getPageKey()
        // A null activity throws here, before the dialog is built or anything is reported.
        AosFeedBottomPanelDialog(groupParams.activity ?: throw NullPointerException(),
                groupParams,
                feedItem,
                EmptyBottomPanelCallback()).apply {
            setListener(BottomPanelListener(pageKey))

            // Not-interested appears only on homepage_hot, and report follows pageConfig.canSwipe.
            // The `true ==` comparisons count a missing setting or collect config as false, so
            // collect needs a tob host, both flags true and no teenager mode.
            updateVisibility(
                    notInterestingEnabled = (pageKey == "homepage_hot"),
                    reportEnabled = pageConfig.canSwipe.invoke(),
                    autoPlayEnabled = groupParams.viewModel.getAutoPlayHelper()?.isLooping()
                            ?: false,
                    collectEnabled = run {
                        (AoEnvironment.isTobHost && true == SettingsManager.getSettings2("ao_favorite_config")
                                ?.optBoolean("allow_home_favorite_list") && true == AosExtConfig.instance
                                .getCollectConfig()?.isEnableCollect &&
                                !groupParams.viewModel.getPageConfig2().isTeenagerModel)
                    },
            )

            // The auto-play switch is wired only when the helper loops, and its start state
            // mirrors isAutoPlayOn.
            if (groupParams.viewModel.getAutoPlayHelper()?.isLooping() ?: false) {
                setAutoPlayOn(groupParams.viewModel.getAutoPlayHelper()?.isAutoPlayOn() ?: true)
                setSwitchListener(object : BottomPanelSwitch.SwitchListener {
                    // Each toggle changes auto play, shows a tip and reports the new state with
                    // the long_press source.
                    override fun onTurnOn() {
                        groupParams.viewModel.getAutoPlayHelper()?.resumeAutoPlay()
                        AosToast.makeText(context, R.string.aos_autoplay_open_tip, Toast.LENGTH_SHORT).show()
                        AosEventReporter.reportShowTypeUnderFeed(groupParams, feedItem, "long_press", "on")
                    }

                    override fun onTurnOff() {
                        groupParams.viewModel.getAutoPlayHelper()?.pauseAutoPlay()
                        AosToast.makeText(context, R.string.aos_autoplay_close_tip, Toast.LENGTH_SHORT).show()
                        AosEventReporter.reportShowTypeUnderFeed(groupParams, feedItem, "long_press", "off")
                    }
                })
            }

            if (groupParams.activity != null) {
                show()
                // A true value makes the init listener skip its finger-up auto-play restart;
                // onDismissed sets it back to false.
                groupParams.viewModel.emptyLiveData.value = true
                pageConfig.onReady?.invoke()
            }
        }
        AosEventReporter.reportTouchEvent(groupParams, feedItem, event)
    }

    /**
     * Runs the not-interested flow. Unless pageConfig.canLongPress returns true, it marks the
     * current item disliked on the view model and then opens the dislike controller with a
     * dislikeFeed login session. A missing author openId is sent as an empty string.
     */
    fun shareFeed() {
        if (pageConfig.canLongPress?.invoke() == true) return
        groupParams.viewModel.dislikeCurrent()
        val currentAweme = feedItem!!.aweme

        val dislikeModel =
                DislikeModel(currentAweme.author?.openId ?: "", currentAweme.groupId, false)
        actionService.show(context, dislikeModel,
                LoginSession(groupParams.activity, LoginTypeMapper.dislikeFeed), DefaultDislikeListener())
    }

    override fun onMessage(message: Message?) {
        // Only message code 0 counts, and only while the page is resumed, so a paused page does
        // not trigger canScroll.
        if (message?.what == 0 && isResumed) pageConfig.canScroll?.invoke()
    }

    /**
     * Receives panel actions for one panel session; pageKey is captured when the panel opens.
     */
    inner class BottomPanelListener(private val pageKey: String) : AosFeedBottomPanelDialog.PanelListener {
        /**
         * Item noted by a not-interested click. It is reported on dismiss and then cleared, so the
         * next session starts without it.
         */
        private var currentFeedItem: Aweme? = null

        override fun onNotInterestedClick() {
            currentFeedItem = feedItem.aweme
            shareFeed()
            AosEventReporter.reportAwemeEnterMethod(groupParams, feedItem.aweme, "long_press")
        }

        override fun onReportClick() {
            LoginHelper.checkLogin(groupParams.activity
                    ?: throw NullPointerException(), LoginTypeMapper.clickReport) {
                // Even after login succeeds, a true canDoubleTap result keeps the report page
                // closed and skips the report event.
                if (pageConfig.canDoubleTap?.invoke() == true) {
                    return@checkLogin
                }

                WebReportActivity.start(context, 101,
                        feedItem.aweme.groupId, feedItem.aweme.author?.openId ?: "",
                        groupParams.viewModel.getPageKey()
                )
                AosEventReporter.reportFeedEnterMethod(groupParams, feedItem, "long_press")
            }
        }

        override fun onCollectClick() {
            // Needs a non-null activity; the collect page opens only once the login check passes.
            LoginHelper.checkLogin(groupParams.activity!!, LoginTypeMapper.myCollect) {
                AuthorPageHelper.openCollectPage(context, null, null)
                AosEventReporter.reportSlideAction(groupParams.viewModel.getPageKey(), "more_check_favorite", "", feedItem, feedItem.aweme.logPb?.imprId)
            }
        }

        /**
         * Undoes the state set by showLongPressPanel: restarts auto play, calls onRelease and sets
         * emptyLiveData back to false. The switch-position report falls back to the bound item
         * when no not-interested click happened.
         */
        override fun onDismissed() {
            AutoPlayEvents.reopenAutoPlay()
            if (pageKey == "homepage_hot") {
                AosEventReporter.reportSwitchPosition(groupParams.viewModel,
                        currentFeedItem ?: feedItem.aweme,
                        "long_press",
                        groupParams.viewModel.getAutoPlayHelper()?.isAutoPlayOn() ?: false)
            }
            currentFeedItem = null
            pageConfig.onRelease?.invoke()
            groupParams.viewModel.emptyLiveData.value = false
        }

        /**
         * Both speed methods reach the video presenter among the ancestors, and the cast throws if
         * none is found.
         */
        override fun onSpeedSelected(speed: Float) {
            (findAncestor(FeedVideoPresenter2::class.java) as FeedVideoPresenter2).setPlaySpeed(speed, true)
        }

        override fun getCurrentSpeed(): Float {
            return (findAncestor(FeedVideoPresenter2::class.java) as FeedVideoPresenter2).playSpeed
        }
    }

    /**
     * No-op visibility listener for the dialog; panel open and close are tracked through
     * emptyLiveData and BottomPanelListener instead.
     */
    class EmptyBottomPanelCallback: BottomSheetVisibilityListener {
        override fun onShow() {
        }

        override fun onHide() {
        }
    }
}
