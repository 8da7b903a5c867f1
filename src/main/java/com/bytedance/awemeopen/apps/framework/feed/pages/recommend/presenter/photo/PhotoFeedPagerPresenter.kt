/*
 * Runs the horizontal photo pager inside one feed item. It binds an Aweme's images into a page
 * adapter, drives a segmented progress bar from a ProgressTimer, and auto-advances pages when a
 * segment reaches 100. onBind builds the photo models, applies the config and registers observers
 * on tab state, drag, page position and the host lifecycle; onUnbind removes the same observers
 * and resets per-item state, so each bind needs its unbind. Every page change goes through
 * PhotoPageChangeListener, which turns the pager index into a real photo index, restarts or
 * freezes the timer and reports slide and last-photo events. Items with one photo or none skip
 * auto-advance and use AutoPlayTimer, a 4000 ms countdown. Selection, tab state, lifecycle and
 * audio focus all pause or resume these same timers.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.photo

import android.content.res.Resources
import android.os.CountDownTimer
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.helper.FeedPagerHelper
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.LastItemDebouncer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PhotoModelMapper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PlayTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ProgressTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.SlidesPhotosPageAdapter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoPageCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.ScaleType
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosConfig
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.PagerScroller
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.SlidesPhotosViewPager
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ISlidesPhotosView
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ImageGestureListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.OnSwipeListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.PageCompletionListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.PlaybackGuard
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.SlidesProgressCallback
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.SwipeStateProvider
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.TouchInterceptor
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.progress.StoryListProgressBar
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.BasePhotoViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.PhotoStateListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vm.PhotoFeedPagerViewModel
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedOffsetHelper
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.DeviceUtils2
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import kotlin.math.roundToInt

/**
 * Acts as the click, long-click, gesture and touch listener for every adapter page, and forwards
 * each event to the outer listener set through the ISlidesPhotosView setters. When no outer
 * listener is set, long click and touch interception return false.
 */
class PhotoFeedPagerPresenter(
    feedGroupParameters: AosFeedGroupParameters,
    private val params: PhotoPageCallbacks,
    private val photoVM: PhotoFeedPagerViewModel,
    private val eventRecorder: PlayTimeRecorder,
) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView), View.OnClickListener,
    View.OnLongClickListener, ISlidesPhotosView, ImageGestureListener, TouchInterceptor {
    companion object {
        private const val TAG = "PhotoFeedPagerPresenter"
    }

    /**
     * Set only in onBind. onUnselected and the event reports read it, so they must not run before
     * the first bind, or lateinit throws.
     */
    private lateinit var feedState: FeedItemState
    /**
     * setSlidesPhotosConfig replaces this and also writes it back into params, so afterwards
     * params.config and config are the same object. The params.config.reset() in onUnbind then
     * also resets this one.
     */
    private var config: SlidesPhotosConfig = params.config
    private var aweme: Aweme? = null
    private val viewPager: SlidesPhotosViewPager = findViewById(R.id.photos_viewpager) as SlidesPhotosViewPager
    private val progressBarMask: View = findViewById(R.id.progress_bar_mask)
    private val progressBarEdgeView: View = findViewById(R.id.progress_bar_edge_view)
    private val progressBar: StoryListProgressBar =
        (findViewById(R.id.progress_bar) as StoryListProgressBar).apply {
            setMaskView(progressBarEdgeView)
        }
    /**
     * params.apply puts this presenter into the params listener slots before the adapter is built
     * with params.
     */
    private val pageAdapter: SlidesPhotosPageAdapter = SlidesPhotosPageAdapter(context, params.apply {
        itemListener = this@PhotoFeedPagerPresenter
        clickListener = this@PhotoFeedPagerPresenter
        longClickListener = this@PhotoFeedPagerPresenter
        pageListener = this@PhotoFeedPagerPresenter
        clickListener = this@PhotoFeedPagerPresenter
    })
    /**
     * Stays true until the first onPageSelected of a bind. While true, onPageScrolled may
     * synthesize a selection and no slide event is reported. onUnbind sets it back to true.
     */
    private var isFirstSelection = true

    private var scaleX = 1f
    private var scaleY = 1f
    private var scale = 1f
    /**
     * Rebuilt from the Aweme on every onBind and handed to the adapter, which is then the source
     * of photoCount().
     */
    private val photoModels: ArrayList<PhotoModel> = ArrayList()

    private val groupParameters: AosFeedGroupParameters = feedGroupParameters
    /**
     * onBind gives it the image count and onPageSelected gives it each position; isSwipeLocked
     * asks isWithinWindow().
     */
    private val lastItemDebouncer = LastItemDebouncer()

    /**
     * The progress loop starts only when the bar is shown; the single-photo timer starts only for
     * one photo or none. The audio focus listener added here is removed in onUnselected.
     */
    override fun onSelected() {
        super.onSelected()
        startOrResumeLoop()
        autoPlayTimer.start()
        FeedPagerHelper.getFeedAudioHelper(groupParameters)?.addListener(focusListener)
    }

    override fun onUnselected() {
        super.onUnselected()
        pauseLoop()
        // Cleared so that the next selection can report the last photo, or the single-photo
        // finish, once again.
        lastItemReported = false
        autoPlayTimer.reset()
        // Reported before the set is cleared, so the count covers the whole selection. For
        // example, pages {0,1,2} visited out of 5 photos reports 3 and 5.
        AosEventReporter.reportPictureVideoOver(
            groupParameters,
            feedState,
            eventRecorder,
            visitedPositions.size,
            photoCount()
        )
        visitedPositions.clear()
        // Seeds the set with the page still on screen, so the next selection counts it as visited
        // without a new page change.
        visitedPositions.add(currentPosition)
        FeedPagerHelper.getFeedAudioHelper(groupParameters)?.removeListener(focusListener)
    }

    /**
     * The observers registered in onBind are tied to the page's lifecycle owner, not to this item.
     * Each one is removed here; otherwise it would keep firing for whatever item this presenter is
     * bound to next.
     */
    override fun onUnbind() {
        super.onUnbind()
        stopLoop()
        progressBar.clear()
        pageAdapter.clearHolders()
        aweme = null
        pendingReset = false
        scaleX = 1f
        scaleY = 1f
        scale = 1f
        stoppedByDrag = false
        currentHolder = null
        slideDirection = ""
        enterMethod = "auto"
        isFirstSelection = true
        visitedPositions.clear()
        params.config.reset()
        groupParameters.viewModel.tabLiveData.removeObserver(playStateObserver)
        photoVM.visible.removeObserver(dragObserver)
        photoVM.page.removeObserver(positionObserver)
        groupParameters.pageOwner.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    /**
     * Order matters. The adapter must get the models before applySinglePhoto, because
     * isSinglePhoto reads the adapter's count. applySinglePhoto must run before
     * applySlidesPhotosConfig, so single-photo settings are in place when the config is pushed to
     * the pager and the bar.
     */
    override fun onBind(data: FeedItemState) {
        feedState = data
        aweme = feedState.aweme
        photoModels.clear()
        photoModels.addAll(PhotoModelMapper.buildPhotoModels(aweme))
        params.feedItem = aweme
        pageAdapter.setPhotoModels(photoModels)
        // Falls back to 0 when aweme or its image list is null.
        lastItemDebouncer.itemCount = aweme?.imageList?.size ?: 0
        updateMargins()
        applySinglePhoto()
        applySlidesPhotosConfig()
        groupParameters.viewModel.tabLiveData.observe(groupParameters.pageOwner.lifecycleOwner, playStateObserver)
        photoVM.visible.observe(groupParameters.pageOwner.lifecycleOwner, dragObserver)
        photoVM.page.observe(
            groupParameters.pageOwner.lifecycleOwner,
            positionObserver
        )
        groupParameters.pageOwner.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Runs through post, so the layout params change on a later main-thread pass. The edge view
     * sits 2 dp above the mask's margin: with a 100 px offset at density 3, the mask gets 100 and
     * the edge view 106. activity!! throws if the activity is null.
     */
    private fun updateMargins() {
        progressBarEdgeView.post {
            val bottomMargin = FeedOffsetHelper.resolveOffset(
                groupParameters.activity!!,
                groupParameters.viewModel.getPageConfig2().fullScreen,
                groupParameters.viewModel.getPageConfig2().bottomMarginPxIfNotFullScreen,
            )
            (progressBarEdgeView.layoutParams as FrameLayout.LayoutParams).let {
                it.bottomMargin = bottomMargin + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics
                ).roundToInt()
            }
            (progressBarMask.layoutParams as FrameLayout.LayoutParams).let {
                it.bottomMargin = bottomMargin
            }
        }
    }

    /**
     * Only true triggers the drag handling; false is ignored.
     */
    private val dragObserver: Observer<Boolean> = Observer<Boolean> { result ->
        if (result) {
            onDragByUser()
        }
    }

    /**
     * A page pushed from the view model moves the pager without animation and tags the next slide
     * report as press_slide.
     */
    private val positionObserver: Observer<Int> = Observer<Int> {
        enterMethod = "press_slide"
        setCurrentPosition(it, false)
    }

    /**
     * Does nothing while the bar is hidden. A timer that was never started is started; otherwise
     * it is resumed.
     */
    private fun startOrResumeLoop() {
        if (config.showProgressBar) {
            if (!progressTimer.isStarted()) {
                startLoop()
            } else {
                resumeLoop()
            }
        }
    }

    /**
     * When paused, resumes; when running, pauses. Hidden bars ignore it.
     */
    fun toggleLoop() {
        if (config.showProgressBar) {
            if (isPaused()) {
                if (!isLooping()) {
                    resumeLoop()
                }
            } else {
                pauseLoop()
            }
        }
    }

    /**
     * Real photo index, from 0 to photoCount-1.
     */
    private var currentPosition = 0
    /**
     * Raw pager item index, which can grow past the photo count. With 3 photos, item 7 maps to
     * position 1 through toRealIndex.
     */
    private var currentItemIndex = 0
    private fun setupViewPager() {
        // Installed only if the device is in multi-window mode when the presenter is built. On any
        // bounds change it sizes the bar to the pager's new width and height and makes each
        // attached page holder refit.
        if (DeviceUtils2.isInMultiWindowMode(context)) {
            viewPager.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    val childCount = viewPager.childCount
                    for (i in 0 until childCount) {
                        progressBar.setWidth(right - left)
                        progressBar.setHeight(bottom - top)
                        viewPager.getChildAt(i)?.getTag(R.id.common_feed_core_holder_id)
                            .let { it as? BasePhotoViewHolder }
                            ?.let {
                                it.reapplyFit()
                            }
                    }
                }
            }
        }

        viewPager.apply {
            adapter = pageAdapter
            addOnPageChangeListener(pageChangeListener)
            // Lets setUseCustomDuration, setDuration and the base curve calls below shape the
            // pager's own scrolls.
            pagerScroller.injectIntoViewPager(this)

            // 滑动本页父视图（Feed 的 ViewPager）
            swipeOutListener = object : OnSwipeListener {
                override fun onSwipeStart() {
                    swipeListener?.onSwipeStart()
                }

                override fun onSwipeEnd() {
                    swipeListener?.onSwipeEnd()
                }

                // A null outer listener counts as allowing the swipe. Next is allowed only on the
                // first photo and previous only on the last; with 4 photos, previous needs
                // position 3.
                override fun canSwipeNext(): Boolean {
                    return (swipeListener?.canSwipeNext() ?: true) && (currentPosition == 0)
                }

                override fun canSwipePrevious(): Boolean {
                    return (swipeListener?.canSwipePrevious() ?: true) && (currentPosition == photoCount() - 1)
                }
            }
            // A finished page scroll is handled like a user drag, so with stopByDrag it freezes
            // the timer.
            scrollListener = object : PageCompletionListener {
                override fun onPageCompleted() {
                    onDragByUser()
                }
            }
            // Swiping is enabled at either end. It is locked on the last image, or while the
            // debouncer's window is open. The lock uses the image list size, so with no images it
            // compares against -1.
            setScrollInterceptor(object : SwipeStateProvider {
                override fun isSwipeEnabled(): Boolean {
                    return currentPosition == 0 || currentPosition == photoCount() - 1
                }

                override fun isSwipeLocked(): Boolean {
                    return currentPosition == (aweme?.imageList?.size ?: 0) - 1 ||
                            lastItemDebouncer.isWithinWindow()
                }

                override fun resetSwipe() {}
            })
            // Auto play is allowed only on the first photo, and looping only on the last.
            setISlidesPhotosViewPagerInterceptor(object : PlaybackGuard {
                override fun canAutoPlay(): Boolean {
                    return currentPosition == 0
                }

                override fun canLoop(): Boolean {
                    return currentPosition == (aweme?.imageList?.size ?: 0) - 1
                }
            })
        }
    }

    private fun photoCount() = pageAdapter.getPhotoCount()

    /**
     * Re-applies at once, which also moves the pager to initPlayPosition or back to page 0.
     */
    override fun setSlidesPhotosConfig(config: SlidesPhotosConfig) {
        this.config = config
        this.params.config = config
        applySlidesPhotosConfig()
    }

    /**
     * When null, progress counts as enabled, seekable and animating, because of the != false and
     * ?: true checks below.
     */
    private var slidesProgressCallback: SlidesProgressCallback? = null
    override fun setSlidesProgressCallback(callback: SlidesProgressCallback?) {
        this.slidesProgressCallback = callback
    }

    private var imageGestureListener: ImageGestureListener? = null
    override fun setImageGestureListener(listener: ImageGestureListener?) {
        this.imageGestureListener = listener
    }

    private var longClickListener: View.OnLongClickListener? = null
    private var clickListener: View.OnClickListener? = null
    override fun setClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
    }

    override fun setLongClickListener(listener: View.OnLongClickListener?) {
        this.longClickListener = listener
    }

    private var swipeListener: OnSwipeListener? = null
    override fun setOnSwipeListener(listener: OnSwipeListener?) {
        this.swipeListener = listener
    }

    private var touchInterceptor: TouchInterceptor? = null
    override fun setTouchInterceptor(interceptor: TouchInterceptor?) {
        this.touchInterceptor = interceptor
    }

    private var currentHolder: BasePhotoViewHolder? = null
    /**
     * Returns the cached holder when its model matches the adapter's model for the pager's current
     * item and that raw item equals currentPosition. After a wrap-around the raw item differs from
     * the real index, so the attached children are scanned again by tag. Returns null when no
     * attached child matches, for example before layout.
     */
    override fun getCurrentViewHolder(): PhotoStateListener? {
        val centerIndex = viewPager.currentItem
        if (currentHolder != null &&
            currentHolder?.model == pageAdapter.getPhotoModel(centerIndex) &&
            centerIndex == currentPosition
        ) {
            return currentHolder
        }
        // 只扫描老的，已经存在
        val childCount = viewPager.childCount
        for (i in 0 until childCount) {
            val child: View? = viewPager.getChildAt(i)
            val viewHolder = child?.getTag(R.id.common_feed_core_holder_id).let {
                it as? BasePhotoViewHolder
            }
            if (viewHolder != null && viewHolder.model == pageAdapter.getPhotoModel(centerIndex)) {
                currentHolder = viewHolder
                return currentHolder
            }
        }
        return null
    }

    override fun getCurrentPosition(): Int {
        return currentPosition
    }

    /**
     * Raw pager index, unlike getCurrentPosition, which is the real photo index.
     */
    override val currentItem: Int
        get() = currentItemIndex

    /**
     * The custom scroll duration is switched right away, even when the move itself is posted for
     * later with a positive delay.
     */
    override fun setCurrentPosition(position: Int, smooth: Boolean, delay: Long) {
        pagerScroller.setUseCustomDuration(smooth)
        if (delay > 0) {
            viewPager.postDelayed({
                viewPager.setCurrentItem(position, smooth)
            }, delay)
        } else {
            viewPager.setCurrentItem(position, smooth)
        }
    }

    /**
     * Moves and fills the target segment. When stoppedByDrag is true the bar is set directly;
     * otherwise, with auto play on, it is animated.
     */
    override fun setCurrentPositionFullProgress(position: Int, smooth: Boolean) {
        pagerScroller.setUseCustomDuration(smooth)
        viewPager.setCurrentItem(position, smooth)
        updateProgress(
            position,
            100f,
            100f,
            animate = stoppedByDrag,
        )
    }

    /**
     * Stops the timer and clears any pending switch; onImageGesture also forwards to the outer
     * gesture listener. For example, with 3 photos and the pager on item 6 (real 0), reset(0) does
     * not move the pager. The bar is then reset to the given position.
     */
    override fun reset(position: Int, delay: Long) {
        stopLoop()
        if (pendingSwitch) {
            onImageGesture()
        }
        // 防止重复滑动
        if (viewPager.currentItem.toRealIndex() != position) {
            setCurrentPosition(position, smooth = false, delay = delay)
        }
        pagerScroller.disableBaseCurve()
        progressBar.resetProgress(position)
        pendingReset = false
    }

    private var isDragging = false
    /**
     * Acts once until the latch is cleared. It stops the timer and fills the current segment. The
     * latch is cleared by startLoop with auto play, by the start path in onPageSelected, and by
     * onUnbind.
     */
    override fun onDragByUser() {
        if (config.stopByDrag && !stoppedByDrag) {
            stoppedByDrag = true
            progressTimer.stop()
            updateProgress(
                currentPosition,
                100f,
                100f,
                animate = stoppedByDrag,
            )
        }
    }

    /**
     * When true and off page 0, jumps to 0 after 300 ms. onPageSelected then starts the timer even
     * if it had never started, and clears the flag. Already on page 0, the loop is restarted
     * directly.
     */
    private var refreshInFirst = false
    override fun setRefreshInFirstPosition(refreshInFirstPosition: Boolean) {
        refreshInFirst = refreshInFirstPosition
        if (refreshInFirst) {
            if (viewPager.currentItem != 0) {
                setCurrentPosition(0, smooth = false, delay = 300L)
            } else {
                // 如果已经在第一位，直接重新计时
                startLoop()
            }
        }
    }

    override fun getProgressBar(): View {
        return progressBar
    }

    /**
     * With fromStart, resets to page 0 first. Without auto play, only fills the current segment.
     */
    override fun startLoop(fromStart: Boolean) {
        if (!config.showProgressBar) return
        if (fromStart) {
            reset(0)
        }
        if (config.autoPlayEnabled) {
            stoppedByDrag = false
            progressTimer.start(
                autoLoop = true,
                duration = config.photoPlayDuration,
            )
        } else {
            // 未开启自动播放，直接满值
            updateProgress(getCurrentPosition(), 100f, 100f)
        }
    }

    override fun initialLoop() {
        updateProgress(getCurrentPosition(), 100f, 100f)
    }

    /**
     * Advances as if the segment had finished, then zeros the segment at the position current
     * after that advance and starts the timer again.
     */
    override fun restartLoop() {
        if (!config.showProgressBar) return
        autoAdvance()
        updateProgress(getCurrentPosition(), 0f, 0f)
        startLoop(false)
    }

    /**
     * This method and the three after it are no-ops while the bar is hidden. The state queries
     * below are not gated.
     */
    override fun pauseLoop() {
        if (!config.showProgressBar) return
        progressTimer.pause()
    }

    override fun resumeLoop() {
        if (!config.showProgressBar) return
        progressTimer.resume()
    }

    override fun seek(progress: Float) {
        if (!config.showProgressBar) return
        progressTimer.seek(progress)
    }

    override fun stopLoop() {
        if (!config.showProgressBar) return
        progressTimer.stop()
    }

    override fun isPaused(): Boolean = progressTimer.isPaused()
    override fun isStoppedByDrag(): Boolean = stoppedByDrag
    /**
     * False while paused, never started, or after a drag stopped it.
     */
    override fun isLooping(): Boolean {
        return progressTimer.isStarted() && !progressTimer.isPaused() && !stoppedByDrag
    }

    /**
     * Notifies the callback of the page first. It advances only when no switch is pending, the
     * user is not dragging, there are at least 2 photos and the callback does not refuse. The next
     * raw index keeps growing past the photo count.
     */
    private fun autoAdvance() {
        slidesProgressCallback?.onPageSelected(currentPosition)

        val photoCount = photoCount()
        val position = currentItemIndex
        val nextPosition = position + 1
        val isAutoAdvance = !pendingSwitch && !isDragging &&
                photoCount > 1 &&
                slidesProgressCallback?.isProgressEnabled() != false
        if (isAutoAdvance) {
            // At or past 10000, the pager returns to item 0 without animation, but only when the
            // callback allows seeking; otherwise it stays where it is.
            if (nextPosition >= 10000) {
                val isCallbackReset =
                    slidesProgressCallback?.isProgressSeekable() != false
                if (isCallbackReset) {
                    setCurrentPosition(0, smooth = false)
                }
            } else {
                // 每播完一轮时推进外部自动播放
                val isLoop = (nextPosition > 0 && nextPosition % photoCount == 0)
                if (isLoop && isSelected) {
                    groupParameters.viewModel.getAutoPlayHelper()?.advance()
                }
                setCurrentPosition(nextPosition, true)
            }
        }
    }

    /**
     * Used only when there is one photo or none; each public method returns at once otherwise.
     * start() also refuses once the last photo has been reported for this selection.
     */
    inner class AutoPlayTimer {
        private var timer: CountDownTimer? = null
        private var isTimerRunning = false
        private val totalDuration = 4000L
        /**
         * Updated on every 100 ms tick, so a stop followed by a start creates a new timer from the
         * remaining time. For example, a stop after about 1.5 s leaves about 2500 ms. reset()
         * restores the full 4000 ms.
         */
        private var remainingTimeMs = totalDuration

        fun start() {
            if(!isSinglePhoto()) return
            if(isTimerRunning) return
            if (lastItemReported) return
            isTimerRunning = true
            timer = createTimer()
            timer?.start()
        }

        fun stop() {
            if(!isSinglePhoto()) return
            if (!isTimerRunning) return
            isTimerRunning = false
            timer?.cancel()
            timer = null
        }

        fun reset() {
            if(!isSinglePhoto()) return
            stop()
            remainingTimeMs = totalDuration
        }

        private fun createTimer(): CountDownTimer {
            return object : CountDownTimer(remainingTimeMs, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    remainingTimeMs = millisUntilFinished
                }

                /**
                 * The feed-enter report is sent once per selection, guarded by lastItemReported,
                 * but onPlayed is recorded on every finish.
                 */
                override fun onFinish() {
                    if (!lastItemReported) {
                        lastItemReported = true
                        Log.d(
                            TAG,
                            "onFinish single photo reportVideoPlayFinish"
                        )
                        AosEventReporter.reportViewModelFeedEnter(groupParameters.viewModel, feedState)
                    }
                    eventRecorder.onPlayed()
                }
            }
        }
    }
    private val autoPlayTimer = AutoPlayTimer()
    /**
     * Latched when a drag stops auto progress, and read by isLooping, onPageSelected and
     * updateProgress callers.
     */
    private var stoppedByDrag = false
    private var pendingReset = false
    private var pendingSwitch = false
    /**
     * Each tick draws the current real position with animate=false; a value of exactly 100
     * triggers autoAdvance.
     */
    inner class PhotoProgressCallback : ProgressTimer.ProgressCallback {
        override fun onProgress(current: Float, total: Float, duration: Long, reach: Long) {
            updateProgress(currentPosition, current, total, duration, animate = false)
            if (current == 100f) {
                autoAdvance()
            }
        }

        override fun canProgress(): Boolean {
            // Progress runs only with auto play on and the callback animating; a null callback
            // counts as animating.
            return config.autoPlayEnabled && slidesProgressCallback?.isProgressAnimating() ?: true
        }

    }

    private val progressCallback = PhotoProgressCallback()
    /**
     * The callback is attached when the timer is built, before any start call.
     */
    private val progressTimer = ProgressTimer("slides_photos").also {
        it.setCallback(progressCallback)
    }

    /**
     * total runs from 0 to 100 and the bar gets a fraction: 50 becomes 0.5. With auto play on and
     * animate false the bar animates over duration (300 ms by default); otherwise it is set
     * directly. The outer callback is told in every case, even when the bar is hidden.
     */
    private fun updateProgress(
        position: Int,
        current: Float,
        total: Float,
        duration: Long = 300,
        animate: Boolean = false,
    ) {
        if (config.showProgressBar) {
            if (isAutoPlayEnabled() && !animate) {
                progressBar.animateProgress(position, total / 100f, duration)
            } else {
                progressBar.setProgress(position, total / 100f)
            }
        }
        slidesProgressCallback?.onProgressUpdate(
            position,
            current,
            total,
            duration,
            animate,
        )
    }

    /**
     * Next uses the raw index plus one. Previous is ignored on raw item 0. Either way the switch
     * counts as a user drag.
     */
    override fun handleProgressSwitch(next: Boolean) {
        if (next) {
            setCurrentPosition(currentItemIndex + 1, smooth = true)
        } else if (currentItemIndex >= 1) {
            setCurrentPosition(currentItemIndex - 1, smooth = true)
        }
        onDragByUser()
    }

    /**
     * Writes the scale type into the shared config, then refits the current holder and its
     * neighbours. setInverted is called only when entering preview.
     */
    override fun changeToFullPreview(isPreview: Boolean) {
        if (isPreview) {
            this.params.config.scaleType = ScaleType.FIT_CENTER
            getCurrentViewHolder()?.reapplyFit()

            val currentItem = viewPager.currentItem
            refreshHolder(currentItem - 1)
            refreshHolder(currentItem + 1)
            getCurrentViewHolder()?.setInverted(isPreview)
        } else {
            this.params.config.scaleType = ScaleType.AUTO_MODE
            getCurrentViewHolder()?.reapplyFit()

            val currentItem = viewPager.currentItem
            refreshHolder(currentItem - 1)
            refreshHolder(currentItem + 1)
        }
    }

    /**
     * Treats position as an index into the pager's children and ignores values outside the child
     * range.
     */
    private fun refreshHolder(position: Int) {
        if (position in 0 until viewPager.childCount) {
            viewPager.getChildAt(position)?.getTag(R.id.common_feed_core_holder_id).let {
                it as? BasePhotoViewHolder
            }?.reapplyFit()
        }
    }

    /**
     * Maps a raw pager index to a photo index by modulo; with 3 photos, 7 becomes 1. With no
     * photos the raw value is returned, which avoids dividing by zero.
     */
    private fun Int.toRealIndex(): Int {
        val photoCount = photoCount()
        return if (photoCount > 0) {
            this % photoCount()
        } else {
            this
        }
    }

    override fun onImageGesture() {
        if (pendingSwitch) {
            pendingSwitch = false
        }
        imageGestureListener?.onImageGesture()
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(v)
    }

    override fun onLongClick(v: View?): Boolean {
        return longClickListener?.onLongClick(v) ?: false
    }

    override fun onInterceptTouch(ev: MotionEvent): Boolean {
        return touchInterceptor?.onInterceptTouch(ev) ?: false
    }

    inner class PhotoPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // A first selection of page 0 is synthesized at the first settled callback on item 0
            // with no offset. Since onPageSelected clears isFirstSelection, this happens at most
            // once per bind.
            val realPosition = position.toRealIndex()
            if (position == 0 && positionOffset == 0f && isFirstSelection) {
                onPageSelected(realPosition)
            }
        }

        override fun onPageSelected(position: Int) {
            // Must run before currentItemIndex changes, because it compares against the old index:
            // going from 2 to 3 gives slide_left.
            setSlideDirection(position)
            currentItemIndex = position
            currentPosition = currentItemIndex.toRealIndex()
            lastItemDebouncer.onPositionChanged(currentPosition)

            // 告知 ViewPager 当前是否为最后一张
            viewPager.setBounceActive(currentPosition == (aweme?.imageList?.size ?: 0) - 1)

            if (config.stopByDrag && isDragging) {
                stoppedByDrag = true
            }
            // Three outcomes follow. A timer that has started, or a pending refresh, gets
            // restarted, or reset if it is paused. A drag or auto play being off fills the segment
            // instead. In the remaining case the timer is left alone.
            val needStartProgress = isAutoPlayEnabled() && !stoppedByDrag
            if (needStartProgress &&
                (progressTimer.isStarted() || refreshInFirst)
            ) {
                refreshInFirst = false
                // A paused timer is reset and its segment zeroed, but not started, so it stays
                // paused on the new page.
                if (progressTimer.isPaused()) {
                    progressTimer.reset()
                    updateProgress(
                        currentPosition,
                        current = 0f,
                        total = 0f,
                    )
                } else {
                    // An automatic move to a non-first page adds the scroll animation time: with
                    // 3000 and 300 ms, the timer runs 3300 ms.
                    val playDuration = if (currentPosition != 0 && !isDragging) {
                        config.photoPlayDuration + config.scrollAnimationDuration
                    } else {
                        config.photoPlayDuration
                    }
                    stoppedByDrag = false
                    progressTimer.start(
                        autoLoop = true,
                        duration = playDuration,
                        reset = true,
                    )
                }
            } else if (!needStartProgress) {
                if (stoppedByDrag) {
                    progressTimer.stop()
                }
                updateProgress(
                    currentPosition,
                    100f,
                    100f,
                    animate = stoppedByDrag,
                )
            }

            // A running timer marks the move as auto. Otherwise the last value set is kept:
            // manual_click from a drag, tab_click from the bar, or press_slide from the view
            // model.
            if (!isFirstSelection) {
                if (progressTimer.isStarted() && !progressTimer.isPaused()) {
                    enterMethod = "auto"
                }
                Log.d(TAG, "enterMethod:${enterMethod}    slideDirection:${slideDirection}")
                reportSlide(enterMethod, slideDirection)
                // Reaching the last photo of a multi-photo item sends the feed-enter report once
                // per selection and records a play on each arrival.
                if (currentPosition == photoCount() - 1 && !isSinglePhoto()) {
                    if (!lastItemReported) {
                        lastItemReported = true
                        AosEventReporter.reportViewModelFeedEnter(
                            groupParameters.viewModel,
                            feedState
                        )
                    }
                    eventRecorder.onPlayed()
                }
            }
            visitedPositions.add(currentPosition)
            isFirstSelection = false
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // Idle ends the drag and drops the custom duration and curve, so the next
                // programmatic scroll starts from the defaults.
                ViewPager.SCROLL_STATE_IDLE -> {
                    // 空闲
                    pagerScroller.setUseCustomDuration(false)
                    pagerScroller.disableBaseCurve()
                    isDragging = false
                }

                // isDragging blocks autoAdvance and, with stopByDrag, latches stoppedByDrag on the
                // next selection.
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    // 滑动
                    enterMethod = "manual_click"
                    pagerScroller.setUseCustomDuration(false)
                    isDragging = true
                }

                ViewPager.SCROLL_STATE_SETTLING -> {
                    // 松手后，惯性滑动
                }
            }
        }

        private fun setSlideDirection(position: Int) {
            slideDirection = if (position > this@PhotoFeedPagerPresenter.currentItemIndex) {
                "slide_left"
            } else {
                "slide_right"
            }
        }
    }

    private val pageChangeListener = PhotoPageChangeListener()
    private val pagerScroller = PagerScroller(context)

    private var slideDirection = ""
    /**
     * Takes auto, press_slide, manual_click or tab_click, and is reset to auto by onUnbind.
     */
    private var enterMethod = "auto"
    private val visitedPositions = mutableSetOf<Int>()
    /**
     * Shared by AutoPlayTimer and onPageSelected so the last-photo report is sent once per
     * selection; onUnselected clears it.
     */
    private var lastItemReported = false
    private fun reportSlide(enterMethod: String, slideDirection: String) {
        AosEventReporter.reportSceneSlide(
            groupParameters.viewModel.getPageKey(),
            feedState,
            enterMethod,
            slideDirection,
            eventRecorder,
        )
    }

    private fun applySinglePhoto() {
        if (isSinglePhoto()) {
            config.singlePhotoConfig()
        }
    }

    private fun isAutoPlayEnabled() = config.autoPlayEnabled
    /**
     * True for zero photos as well as one.
     */
    private fun isSinglePhoto() = photoCount() <= 1

    private fun applySlidesPhotosConfig() {
        if (config.dragEnabled) {
            viewPager.setDisableScroll(false)
        } else {
            viewPager.setDisableScroll(true)
        }
        if (config.outDragEnabled) {
            viewPager.setDisableOutScroll(false)
        } else {
            viewPager.setDisableOutScroll(true)
        }

        pagerScroller.setDuration(config.scrollAnimationDuration.toInt())

        if (config.showProgressBar) {
            ViewVisibilityUtils.show(progressBar)
            ViewVisibilityUtils.show(progressBarMask)
            // Posted so the segment count and refresh run on a later main-thread pass. The count
            // uses the image list size, 0 when there is none.
            progressBar.post {
                progressBar.setSegmentCount(aweme?.imageList?.size ?: 0)
                progressBar.refresh()
            }
            // The bar's tap handler is installed only when switching is enabled; each tap tags the
            // report as tab_click.
            if (config.enableProgressBarSwitch) {
                progressBar.setClickEnabled(true)
                progressBar.setOnProgressBarSelected {
                    enterMethod = "tab_click"
                    handleProgressSwitch(it)
                }
            }
        } else {
            ViewVisibilityUtils.hide(progressBar)
            ViewVisibilityUtils.hide(progressBarMask)
        }

        progressTimer.setDuration(config.photoPlayDuration)
        progressTimer.setInterval(config.progressInterval)

        // A positive initPlayPosition that differs from the pager's item moves there and sets both
        // indices directly, so they are right before any selection callback. Otherwise the pager
        // is returned to page 0.
        if (config.initPlayPosition > 0
            && viewPager.currentItem != config.initPlayPosition
        ) {
            setCurrentPosition(config.initPlayPosition, smooth = false)
            currentPosition = config.initPlayPosition
            currentItemIndex = config.initPlayPosition
        } else if (viewPager.currentItem != 0) {
            setCurrentPosition(0, smooth = false)
        }
    }

    //当外部播放状态发生变化时，保证内部状态一致；状态为 0 时恢复轮播，其余暂停
    private val playStateObserver = Observer<Int?> {
        // Only the selected item reacts. A null state is not 0, so it pauses like any other
        // non-zero state.
        if (it == 0) {
            if (isSelected) {
                if (!isLooping()) {
                    startOrResumeLoop()
                }
                autoPlayTimer.start()
            }
        } else {
            if (isSelected) {
                pauseLoop()
                autoPlayTimer.stop()
            }
        }
    }

    /**
     * Mirrors host resume and pause for the selected item only; other events are ignored.
     */
    private val lifecycleObserver = object : GenericLifecycleObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            event?.let {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        if (isSelected) {
                            if (!isLooping()) startOrResumeLoop()
                            autoPlayTimer.start()
                        }
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        if (isSelected) {
                            pauseLoop()
                            autoPlayTimer.stop()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Gain resumes only a paused loop, and loss pauses it. Transient loss and ducking change
     * nothing.
     */
    private val focusListener = object : AudioFocusDispatcher.FocusListener {
        override fun onGain() {
            if (config.showProgressBar) {
                if (isPaused() && !isLooping()) {
                    resumeLoop()
                }
            }
        }

        override fun onTransientLoss() {}

        override fun onLoss() {
            pauseLoop()
        }

        override fun onDuck() {}
    }

    /**
     * Must stay after the pageChangeListener and pagerScroller declarations, because
     * setupViewPager reads them and properties are initialized in declaration order.
     */
    init {
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.aos_const_bg_inverse))
        setupViewPager()
    }
}
