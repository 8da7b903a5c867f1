/*
 * Drives a floating "recently seen" button over a profile works grid that points toward one target
 * work, identified by id, and scrolls to it. update() and reset() seed the target and clear all
 * state. onDataLoaded and onPageLoaded turn the loaded items into the target's adapter position.
 * Every scroll event, from the grid or from the page's DampScrollableLayout, goes through
 * updateButtonVisibility. That method shows the button with a rotated arrow while the target is
 * off screen and hides it once the target is fully visible. bindButton must run before update,
 * reset or any scroll callback, and bindRecyclerView before the target can be located, because the
 * views are lateinit.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.infra.util.ToastUtils
import kotlin.math.abs

class RecentlySeeHelper {

    /**
     * Only SUCCESS, set by onDataLoaded, lets the button appear; onLoadFailed sets FAILED and
     * reset returns it to NONE.
     */
    enum class RefreshStatus {
        NONE,
        SUCCESS,
        FAILED
    }


    /**
     * Called each time an analytics event is reported, so it must be assigned before the first
     * click or exposure.
     */
    lateinit var enterMethod: () -> String
    /**
     * Lower screen edge below which the target counts as cut off; a result of zero or less falls
     * back to the screen height.
     */
    lateinit var getBottomY: () -> Int
    /**
     * Invoked on a click while the target is not yet among loaded items, with locateCount; the
     * host answers through the LoadCallback.
     */
    lateinit var loadMoreListener: (count: Int, callback: LoadCallback) -> Unit


    private lateinit var buttonLayout: ViewGroup
    private lateinit var textView: TextView
    private lateinit var imageView: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var gridLayoutManager: GridLayoutManager
    private var profile: User? = null

    /**
     * Master gate for the button, armed only by update(); cleared when the target proves absent or
     * after a click-driven scroll brings it fully into view.
     */
    private var pendingShow: Boolean = false
    /**
     * Set when a click starts a scroll; the next time the target is fully visible, this flag
     * disarms the button and may play the item animation.
     */
    private var pendingLocate: Boolean = false
    /**
     * Invoked right before each locate scroll is issued, not after the scroll ends.
     */
    var onScrollDone: (() -> Unit)? = null

    /** The works grid this helper locates in (bindRecyclerView), for the page's scrollable layout; null before. */
    val scrollableView: View?
        get() = if (::recyclerView.isInitialized) recyclerView else null

    /**
     * Hook for the page's outer scrollable layout; each of its callbacks just re-evaluates the
     * button.
     */
    val scrollableListener = object : DampScrollableLayout.ScrollCallback {

        override fun onScrollChanged(currentY: Int, maxY: Int) {
            updateButtonVisibility()
        }

        override fun onFling(velocityX: Float, velocityY: Float) {
            updateButtonVisibility()
        }

        override fun onScrollStop(): Boolean {
            updateButtonVisibility()
            return false
        }
    }

    /**
     * Read once from the "ao_user_config" settings; falls back to 90 when the settings object is
     * null or lacks the key.
     */
    private val locateCount: Int by lazy {
        SettingsManager.getSettings2("ao_user_config")?.run {
            optInt("recently_see_once_locate_work_count", 90)
        } ?: 90
    }

    private val showRecentlySee: Boolean by lazy {
        AosExtConfig.instance.isRecentlySeeEnabled()
    }

    /**
     * Screen-y threshold of twice the header height; a laid-out target whose top is at or above it
     * counts as scrolled above. It reads buttonLayout, so bindButton must come first.
     */
    private val topY: Int by lazy {
        buttonLayout.resources.getDimensionPixelOffset(R.dimen.aos_profile_header_height) * 2
    }

    /**
     * Empty or null means there is no target; a click then only reports analytics.
     */
    private var targetId: String? = ""
    /**
     * Adapter index of the target, or -1 while it is not among the loaded items.
     */
    private var selectedPosition: Int = -1
    private var refreshStatus = RefreshStatus.NONE

    /**
     * The three "first" flags make each analytics event or animation fire at most once until
     * reset() re-arms them.
     */
    private var firstScroll = true
    private var firstExposure = true
    private var firstShowLog = true
    /**
     * Reused buffer for getLocationOnScreen, so scroll callbacks don't allocate.
     */
    private val location = IntArray(2)

    /**
     * 120 full turns over two minutes is one turn per second, repeated indefinitely; serves as the
     * loading spinner.
     */
    private val rotateAnimation =
        RotateAnimation(
            0F, 360F * 120,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000 * 60 * 2L // 2 mins
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

    fun bindButton(layout: ViewGroup) {
        this.imageView = layout.findViewById(R.id.recently_see_img)
        this.textView = layout.findViewById(R.id.recently_see_text)
        this.buttonLayout = layout
        // Analytics is reported on every click, even when there is no target.
        buttonLayout.setOnClickListener { view ->
            ServiceLocator.getService(AnalyticsService::class.java).reportPlayHistoryAnchorClick(
                enterFrom = "homepage_hot",
                enterMethod = enterMethod(),
                authorOpenId = profile?.openId.orEmpty(),
                groupId = targetId.orEmpty(),
                hostGroupId = "",
                toUserId = profile?.openId.orEmpty(),
                localProvider = null
            )
            if (targetId.isNullOrEmpty()) {
                return@setOnClickListener
            } else if (selectedPosition >= 0) {
                // 已定位成功
                pendingLocate = true
                textView.setText(R.string.aos_recently_see)
                locateItem(selectedPosition)
            } else {
                // 定位失败
                showLoadingIcon()
                // Position unknown: ask the host to load up to locateCount items, then search the
                // returned batch.
                loadMoreListener.invoke(locateCount, object : LoadCallback {
                    override fun onSuccess(data: List<FeedItemState>, hasMore: Boolean) {
                        selectedPosition = findPosition(data, targetId)
                        if (selectedPosition >= 0) {
                            textView.setText(R.string.aos_recently_see)
                            // Scrolls only if the button is still showing, since a visibility
                            // update may have hidden it while loading.
                            if (ViewVisibilityUtils.isVisible(buttonLayout)) {
                                pendingLocate = true
                                locateItem(selectedPosition)
                            }
                        } else {
                            pendingLocate = false
                            // More items remain, so the button stays with "go on" text and the
                            // next click loads again; otherwise the button is disarmed and hidden.
                            if (hasMore) {
                                textView.setText(R.string.aos_recently_see_go_on)
                                ToastUtils.showToast(view.context, R.string.aos_aweme_out_of_date_not_found)
                            } else {
                                ToastUtils.showToast(view.context, R.string.aos_aweme_not_found)
                                pendingShow = false
                                ViewVisibilityUtils.hide(buttonLayout)
                            }
                        }
                        // Stops the spinner, restores the arrow and re-evaluates visibility in
                        // every success case.
                        showArrowUp()
                    }

                    override fun onError() {
                        pendingLocate = false
                        showArrowUp()
                    }

                    override fun onNotFound() {
                        ToastUtils.showToast(view.context, R.string.aos_aweme_not_found)
                        pendingLocate = false
                        showArrowUp()
                        pendingShow = false
                        ViewVisibilityUtils.hide(buttonLayout);
                    }
                })
            }
        }
    }


    private fun showLoadingIcon() {
        imageView.setImageResource(R.drawable.profile_ic_loading)
        imageView.startAnimation(rotateAnimation)

    }

    /**
     * Besides restoring the icon, triggers a visibility pass, which returns early unless the
     * button is armed.
     */
    private fun showArrowUp() {
        imageView.setImageResource(R.drawable.profile_ic_double_arrow_up)
        imageView.clearAnimation()
        updateButtonVisibility()
    }


    /**
     * The layout manager must be a GridLayoutManager. Removing before adding keeps a repeated bind
     * from registering the listener twice.
     */
    fun bindRecyclerView(recyclerView: RecyclerView) {

        this.recyclerView = recyclerView
        this.gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }


    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateButtonVisibility()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateButtonVisibility()
            }
        }
    }

    private fun updateButtonVisibility() {
        // Does nothing until update() armed the button and onDataLoaded succeeded; once both hold,
        // enabled == false hides it.
        if (!pendingShow || refreshStatus != RefreshStatus.SUCCESS) {
            return
        } else if (!enabled) {
            ViewVisibilityUtils.hide(buttonLayout)
            return
        }
        // Target not among loaded items: show the button with rotation 0 so a click can load more.
        if (selectedPosition < 0) {
            // not found
            logExposure()
            imageView.rotation = 0F
        } else {
            val position = selectedPosition

            // A null holder means the item isn't laid out. For example, position 10 with first
            // fully visible item 30 lies above and gets rotation 180.
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder == null) {
                // not in screen
                if (position < gridLayoutManager.findFirstCompletelyVisibleItemPosition()) {
                    logExposure()
                    imageView.rotation = 180F
                } else {
                    logExposure()
                    imageView.rotation = 0F
                }
            } else {
                holder.itemView.getLocationOnScreen(location)
                val y = location[1]
                // Laid out, but its top sits at or above the header threshold.
                if (y <= topY) {
                    // in screen but not visible
                    logExposure()
                    imageView.rotation = 180F
                } else {
                    var bottomY = getBottomY.invoke()
                    if (bottomY <= 0) {
                        bottomY = ScreenUtils2.getScreenHeight(recyclerView.context)
                    }
                    // For example, y 1800 plus height 300 exceeds a bottomY of 2000, so the item
                    // is partly cut off below and the button stays with rotation 0.
                    if (y + holder.itemView.height > bottomY) {
                        logExposure()
                        imageView.rotation = 0F
                    } else {
                        // visible
                        if (firstShowLog) {
                            firstShowLog = false
                            ServiceLocator.getService(AnalyticsService::class.java)
                                .reportPlayHistoryMaskShow(
                                    enterFrom = "homepage_hot",
                                    enterMethod = enterMethod(),
                                    authorOpenId = profile?.openId.orEmpty(),
                                    groupId = targetId.orEmpty(),
                                    hostGroupId = "",
                                    toUserId = profile?.openId.orEmpty(),
                                    localProvider = null
                                )
                        }

                        // Only after a click-driven locate does this disarm the button for good.
                        // The argument is true when the grid sits at its very top.
                        if (pendingLocate) {
                            pendingLocate = false
                            pendingShow = false
                            if (firstScroll) {
                                firstScroll = false
                                (holder as UserProfileWorkViewHolder).playItemAnimation(
                                    recyclerView.computeVerticalScrollOffset() == 0
                                )

                            }
                        }
                        ViewVisibilityUtils.hide(buttonLayout)
                    }
                }
            }
        }
    }

    /**
     * Shows the button on every call, but reports the anchor exposure only once per cycle.
     */
    private fun logExposure() {
        ViewVisibilityUtils.show(buttonLayout)
        if (firstExposure) {
            firstExposure = false
            ServiceLocator.getService(AnalyticsService::class.java)
                .reportPlayHistoryAnchorShow(
                    enterFrom = "homepage_hot",
                    enterMethod = enterMethod(),
                    authorOpenId = profile?.openId.orEmpty(),
                    groupId = targetId.orEmpty(),
                    hostGroupId = "",
                    toUserId = profile?.openId.orEmpty(),
                    localProvider = null
                )
        }
    }

    /**
     * Returns the matched item's own index field, not its place in the list, so partial pages
     * work; -1 when no awemeId matches.
     */
    private fun findPosition(list: List<FeedItemState>, id: String?): Int {
        list.find { it.aweme.awemeId == id }?.let {
            return it.index
        }
        return -1
    }

    /**
     * Resets first, then arms the button only for an enabled feature, a non-refresh load, a
     * present unblocked profile that needs no follow, and a non-empty target id.
     */
    fun update(profile: User?, builderData: String?, isRefresh: Boolean) {
        reset()
        this.profile = profile
        this.targetId = builderData
        pendingShow = showRecentlySee
                && !isRefresh
                && profile != null
                && !profile.isBlock
                && !UserUtils.shouldShowFollow(profile)
                && !builderData.isNullOrEmpty()
    }

    /**
     * Needs bindButton first. The showArrowUp call here exits early because pendingShow was just
     * cleared.
     */
    fun reset() {
        targetId = ""
        selectedPosition = -1
        pendingShow = false
        imageView.rotation = 180F
        ViewVisibilityUtils.hide(buttonLayout)
        showArrowUp()

        firstExposure = true
        firstShowLog = true
        firstScroll = true
        pendingLocate = false
        refreshStatus = RefreshStatus.NONE
        textView.setText(R.string.aos_recently_see)
    }

    /**
     * The only place that enables showing; empty data disarms the button.
     */
    fun onDataLoaded(data: List<FeedItemState>) {
        this.refreshStatus = RefreshStatus.SUCCESS
        selectedPosition = findPosition(data, targetId)
        if (data.isEmpty()) {
            pendingShow = false
        }
    }

    fun onLoadFailed() {
        this.refreshStatus = RefreshStatus.FAILED
    }

    /**
     * Overwrites selectedPosition from this page alone, so a page without the target sets it back
     * to -1.
     */
    fun onPageLoaded(page: Int, pageSize: Int, data: List<FeedItemState>, hasMore: Boolean) {
        selectedPosition = findPosition(data, targetId)
    }

    /**
     * More than 300 items away jumps instead of smoothly scrolling. For example, target 500 with
     * first visible 20 is 480 away and jumps.
     */
    private fun locateItem(position: Int) {
        if (abs(position - gridLayoutManager.findFirstCompletelyVisibleItemPosition()) > 300) {
            jumpLocate(position)
        } else {
            smoothLocate(position)
        }
    }

    /**
     * Assumes uniform item heights, measured from the first fully visible holder. Example:
     * spanCount 3, position 7, row 2, height 400 gives 1200; minus half of a 2000 screen minus
     * offset 100 gives a 100 px scroll. Nothing happens if no holder is found.
     */
    private fun smoothLocate(position: Int) {
        recyclerView.stopScroll()

        val offset = recyclerView.computeVerticalScrollOffset()
        val currentRow: Int = position / gridLayoutManager.spanCount
        val currentGridPosition =
            gridLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVh =
            recyclerView.findViewHolderForAdapterPosition(currentGridPosition)
        lastVh?.let {
            val singleItemHeight = lastVh.itemView.height
            val recentlyRowHeight = singleItemHeight * (currentRow + 1)
            val scrollDistance =
                recentlyRowHeight - ScreenUtils2.getScreenHeight(recyclerView.context) / 2 - offset
            onScrollDone?.invoke()
            recyclerView.smoothScrollBy(0, scrollDistance)
        }
    }

    /**
     * scrollToPosition only brings an item to an edge, so this overshoots by half a screen of rows
     * in the travel direction. Example: 2000/2/400 = 2 rows times spanCount 3 gives target plus or
     * minus 6, clamped to the valid range.
     */
    private fun jumpLocate(position: Int) {
        recyclerView.stopScroll()

        val currentGridPosition =
            gridLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVh =
            recyclerView.findViewHolderForAdapterPosition(currentGridPosition)
        lastVh?.run {

            val backPosition = position
            onScrollDone?.invoke()
            val curPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition()
            if (backPosition > curPosition) {
                val preItemCount = ScreenUtils2.getScreenHeight(recyclerView.context) / 2 / itemView.height
                val itemCount = recyclerView.adapter?.itemCount
                if (itemCount != null) {
                    var scrollPosition =
                        backPosition + preItemCount.coerceAtLeast(0) * gridLayoutManager.spanCount
                    scrollPosition =
                        scrollPosition.coerceAtMost(itemCount - 1)
                    recyclerView.scrollToPosition(scrollPosition)
                } else {
                    recyclerView.scrollToPosition(backPosition)
                }
            } else {
                val preItemCount = ScreenUtils2.getScreenHeight(recyclerView.context) / 2 / itemView.height
                var scrollPosition =
                    backPosition - preItemCount.coerceAtLeast(0) * gridLayoutManager.spanCount
                scrollPosition = scrollPosition.coerceAtLeast(0)
                recyclerView.scrollToPosition(scrollPosition)
            }
        }
    }

    /**
     * The setter re-evaluates at once; false hides the button only while it is armed and loaded.
     */
    var enabled = true
        set(value) {
            field = value
            updateButtonVisibility()
        }

    /**
     * onError only restores the icon; onNotFound also disarms and hides the button for this cycle.
     */
    interface LoadCallback {
        fun onSuccess(data: List<FeedItemState>, hasMore: Boolean)
        fun onError()
        fun onNotFound()
    }

    fun release() {
    }
}
