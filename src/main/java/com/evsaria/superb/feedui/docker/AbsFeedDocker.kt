/*
 * Base feed docker whose nested view holder turns RecyclerView lifecycle callbacks into
 * visibility, exposure and duration logging for one feed cell. Binding stores the DockerContext
 * and data; attach, detach, page-visibility and scroll-state callbacks all funnel into
 * onItemVisibilityChanged and dispatchShowState. Those start and stop two DurationCounters, sample
 * the visible ratio, and notify the resolved DockerPart and subclasses through
 * onVisibilityUpdated. Hiding the item stops the counters, sends durations to IFeedLogController
 * and, above a threshold, records history through FeedHistoryHelper. Every dependency is looked up
 * through dockerContext, so it is reachable only between bind and recycle.
 */
package com.evsaria.superb.feedui.docker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BlockFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.FeedCardCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.animation.ICellAnimator
import com.evsaria.android.uikit.base.IItemVisibilityListener
import com.evsaria.android.uikit.base.IPageVisibilityListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.ViewHelper
import com.evsaria.android.utils.applog.DurationCounter
import com.evsaria.superb.dockerbase.docker.IDocker
import com.evsaria.superb.dockerbase.docker.IRecyclerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker2.BlockDataProvider2.BlockData
import com.evsaria.superb.feedui.docker.part.DockerPartContract
import com.evsaria.superb.feedui.repo.FeedHistoryHelper
import com.evsaria.superb.feedui.util.FeedBannerHelper
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay
import com.evsaria.superb.i_feedui_common.interfaces.IPageVisibilityProvider
import com.evsaria.superb.i_feedui_common.interfaces.ScreenStateProvider
import com.evsaria.superb.m_feedui_common.util.ExposureTracker
import com.evsaria.superb.m_feedui_common.util.FollowManager

/**
 * Suppression covers the nested holder, which hands this to partRegistry from its init block
 * before construction finishes.
 */
@Suppress("LeakingThis")
abstract class AbsFeedDocker<VH : AbsFeedDocker.AbsFeedViewHolder<DD>, DD : IDockerData<*>> : IDocker<VH, DD> {
    /**
     * Holder that tracks when its cell is shown and for how long; viewType is fixed at
     * construction and returned by getViewType.
     */
    abstract class AbsFeedViewHolder<DD : IDockerData<*>>(
        itemView: View,
        private val viewType: Int
    ) : RecyclerView.ViewHolder(itemView), ICellListener, IItemVisibilityListener, IPageVisibilityListener,
        IRecyclerViewHolder<DD>, IAutoPlay, ScreenStateProvider.VisibilityListener, FollowManager.FollowChangeListener {

        companion object {
            // Hotfix redirect slot consulted by PatchProxy.
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Set in onBindViewHolder and cleared in onViewRecycled; while null, every dependency
         * lookup yields null and the logging steps that depend on it are skipped.
         */
        var dockerContext: DockerContext? = null
        private var bound = false
        private var dockerData: DD? = null
        private var registered = false
        private var immersiveChannel = false
        /**
         * Fraction of the item visible inside the RecyclerView; startRatioTracking sets it to -1
         * until ratioUpdater has sampled it.
         */
        private var visibleRatio = 0F
        /**
         * visibleCounter spans the whole time the item counts as visible, while idleCounter spans
         * only the time it is shown with the list idle.
         */
        private val visibleCounter = DurationCounter()
        private val idleCounter = DurationCounter()

        val partRegistry = DependencyContainer()

        /**
         * Property initializers and init blocks run in declaration order, so the holder is
         * registered before visibilityTracker is built from the same registry.
         */
        init {
            partRegistry.register(AbsFeedViewHolder::class.java, this)
        }

        /**
         * Nullable lookup; when no implementation is found, onCellShowed is skipped.
         */
        private val feedListService: IFeedListService? = ServiceManager.getService(IFeedListService::class.java)
        private val visibilityTracker = ExposureTracker(partRegistry)

        // Samples how much of the item is visible once the pending layout pass has run.
        private val ratioUpdater = object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32227).isSupported) return
                // Overwrites the -1 placed by startRatioTracking.
                visibleRatio = ViewHelper.getVisibleRatioInRecyclerView(itemView)
            }
        }

        override fun getViewType(): Int {
            return viewType
        }

        override fun onBindViewHolder(context: DockerContext, dockerData: DD) {
            // As in every guarded method here, an isSupported result means the PatchProxy redirect
            // handled the call, so the body is skipped.
            if (PatchProxy.proxy(arrayOf<Any?>(context, dockerData), this, changeQuickRedirect, false, 32241).isSupported) return
            bound = true
            dockerContext = context
            this.dockerData = dockerData
            val fragmentInfo = context.getDockerDependency(IFragmentInfoProvider::class.java)
            // Defaults to false when no IFragmentInfoProvider is registered; this flag changes
            // which duration events the logging methods send.
            immersiveChannel = fragmentInfo?.isImmersiveChannel() ?: false
        }

        override fun onViewAttachedToWindow(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 32246).isSupported) return
            visibilityTracker.onAttached()
            val pageVisibilityProvider = context.getDockerDependency(IPageVisibilityProvider::class.java)
            // Only a visible page reports the attach as a show; on a hidden page the show arrives
            // later through onPageVisibilityChanged.
            if (pageVisibilityProvider != null && pageVisibilityProvider.isPageVisible()) {
                onItemVisibilityChanged(true)
            }
        }

        override fun onViewDetachedFromWindow(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 32249).isSupported) return
            clearDismissAnimator()
            visibilityTracker.onDetached()
            val pageVisibilityProvider = context.getDockerDependency(IPageVisibilityProvider::class.java)
            // On a hidden page the hide was already delivered by onPageVisibilityChanged(false),
            // so it is not reported twice.
            if (pageVisibilityProvider != null && pageVisibilityProvider.isPageVisible()) {
                onItemVisibilityChanged(false)
            }
        }

        /**
         * Clears the binding and forces the view visible so a reused holder starts without state
         * left by a dismiss animator.
         */
        override fun onViewRecycled(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 32228).isSupported) return
            bound = false
            dockerContext = null
            resetVisibility()
            visibilityTracker.onRecycled()
        }

        /**
         * Replaces the data only; context, counters and listener registration stay as they are.
         */
        override fun setDockerData(dockerData: DD) {
            this.dockerData = dockerData
        }

        override fun getDockerData(): DD? {
            return dockerData
        }

        /**
         * Page visibility is treated exactly like item visibility, so hiding the page stops
         * counters and logs durations for every visible item.
         */
        override fun onPageVisibilityChanged(visible: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 32230).isSupported) return
            onItemVisibilityChanged(visible)
        }

        /**
         * Show path: reports the cell to the list service, starts visibleCounter, registers for
         * scroll state once, and dispatches the show only if the list is idle; hide path reverses
         * these.
         */
        override fun onItemVisibilityChanged(visible: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 32247).isSupported) return
            val screenStateProvider = this.dockerContext?.getDockerDependency(ScreenStateProvider::class.java)
            if (visible) {
                val cell: AbsFeedCell? = FeedCellUtils.getCellFromData(dockerData)
                val cellId = cell?.cellId
                val fragmentInfo: IFragmentInfoProvider? = dockerContext?.getDockerDependency(IFragmentInfoProvider::class.java)
                val listId = fragmentInfo?.getListId()
                // Both ids are required; a cell without an id or a page without a list id is not
                // reported.
                if (cellId != null && listId != null) {
                    feedListService?.onCellShowed(listId, cellId)
                }
                logRecommendShow()
                // The registered flag keeps repeated shows from adding this listener more than
                // once.
                if (!registered && screenStateProvider != null) {
                    registered = true
                    screenStateProvider.registerListener(this)
                }
                // While the list is moving, the show dispatch waits for onScrollStateChanged to
                // report idle.
                if (screenStateProvider == null || screenStateProvider.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchShowState(true)
                }
                // Grid coordinates are refreshed on every show because adapterPosition can change
                // between shows.
                if (cell != null) {
                    setGridPosition(cell)
                }
            } else {
                // Must run before dispatchShowState(false) so visibleCounter is stopped with the
                // ratio sampled during this show.
                logCellDuration()
                if (registered && screenStateProvider != null) {
                    registered = false
                    screenStateProvider.unregisterListener(this)
                }
                dispatchShowState(false)
            }
            // visibilityTracker is told last, after the logging and part callbacks have run.
            visibilityTracker.onVisibilityChanged(visible)
        }

        /**
         * The flag argument is ignored; entering idle starts a new idle span and any other state
         * ends it, e.g. idle, then dragging, then idle logs one span and starts another.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, flag: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(recyclerView, newState, (if (flag) 1 else 0).toByte()), this, changeQuickRedirect, false, 32244).isSupported) return
            dispatchShowState(newState == RecyclerView.SCROLL_STATE_IDLE)
        }

        /**
         * Focus callbacks are no-ops at this level.
         */
        override fun onFocus() {
        }

        override fun onLoseFocus() {
        }

        override fun onRealLoseFocus() {
        }

        /**
         * Overridable; subclasses that extend it should keep the animator clearing so the forced
         * VISIBLE is not undone.
         */
        open fun resetVisibility() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32245).isSupported) return
            clearDismissAnimator()
            itemView.visibility = View.VISIBLE
        }

        private fun clearDismissAnimator() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32231).isSupported) return
            // The dismiss animator lives in a view tag; it is reset and the tag cleared so a later
            // lookup finds nothing.
            val animator = itemView.getTag(R.id.feedui_common_tag_cell_dismiss_anim) as? ICellAnimator
            if (animator != null) {
                animator.reset()
                itemView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, null)
            }
        }

        /**
         * Subclass hook runs first, then the DockerPart, then idle tracking; a hide with no
         * running idle span logs nothing because logIdleDuration checks the counter.
         */
        private fun dispatchShowState(visible: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 32238).isSupported) return
            onVisibilityUpdated(visible)
            val dockerPart = partRegistry.resolve(DockerPartContract.DockerPart::class.java)
            if (visible) {
                dockerPart?.onVisible()
                startRatioTracking()
            } else {
                dockerPart?.onInvisible()
                logIdleDuration()
            }
        }

        /**
         * visibleCounter starts even when no data is bound, which is why logCellDuration also
         * checks for data.
         */
        private fun logRecommendShow() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32235).isSupported) return
            visibleCounter.startCount()
            if (dockerData == null) return
            val iFeedLogController = dockerContext?.getDockerDependency(IFeedLogController::class.java)
            if (iFeedLogController != null) {
                val feedCell = FeedBannerHelper.getFeedCell(dockerData)
                // Only cell type 3202 that is a FeedCardCell sends this event, with the ratio as
                // last sampled.
                if (feedCell != null && feedCell.cellType == 3202) {
                    val cell: FeedCardCell? = feedCell as? FeedCardCell
                    if (cell != null) {
                        iFeedLogController.sendRecommendEvent("csj_sp_rec_show", cell, 0, visibleRatio)
                    }
                }
            }
        }

        /**
         * For cell type 14, only a BlockFeedCell with block type 7 logs a duration; other types
         * always log one, plus an idle duration at ratio 1F in an immersive channel.
         */
        private fun logCellDuration() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32248).isSupported) return
            val data = dockerData
            if (visibleCounter.isCountingDuration() && data != null) {
                val stopCount = visibleCounter.stopCount()
                val iFeedLogController = dockerContext?.getDockerDependency(IFeedLogController::class.java)
                if (iFeedLogController != null) {
                    val feedCell = FeedBannerHelper.getFeedCell(data)
                    if (feedCell != null) {
                        if (feedCell.cellType == 14 && feedCell is BlockFeedCell && feedCell.blockInfo.getBlockType() == 7) {
                            iFeedLogController.logCellDuration(feedCell, stopCount, visibleRatio)
                        }
                        if (feedCell.cellType != 14) {
                            if (immersiveChannel) {
                                iFeedLogController.logCellIdleDuration(feedCell, stopCount, 1F, null, getLogKey(data))
                            }
                            iFeedLogController.logCellDuration(feedCell, stopCount, visibleRatio)
                        }
                    }
                }
            }
        }

        /**
         * Writes the row and column into the cell only when the item sits in a GridLayoutManager;
         * other layouts leave them untouched.
         */
        private fun setGridPosition(cell: AbsFeedCell) {
            if (PatchProxy.proxy(arrayOf<Any?>(cell), this, changeQuickRedirect, false, 32239).isSupported) return
            if (cell !is FeedCardCell) return
            val rv: RecyclerView? = this.itemView.parent as? RecyclerView
            val layoutManager: RecyclerView.LayoutManager? = rv?.layoutManager
            val l: GridLayoutManager? = layoutManager as? GridLayoutManager
            // Both lookups assume three spans; with each item one span wide, position 7 gives
            // column 1 and row 2.
            val column: Int? = l?.getSpanSizeLookup()?.getSpanIndex(adapterPosition, 3)
            val row: Int? = l?.getSpanSizeLookup()?.getSpanGroupIndex(adapterPosition, 3)
            if (column != null && row != null) {
                cell.row = row
                cell.column = column
            }
        }

        private fun startRatioTracking() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32236).isSupported) return
            idleCounter.startCount()
            // -1 marks the ratio as unsampled until the posted runnable runs after layout.
            visibleRatio = -1f
            // Posting defers the measurement until the pending layout pass has placed the item.
            itemView.post(ratioUpdater)
        }

        private fun logIdleDuration() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32232).isSupported) return
            val data = dockerData
            if (idleCounter.isCountingDuration() && data != null) {
                val stopCount = idleCounter.stopCount()
                // Copied once so the logging and exposure steps below all use the same value.
                val currentRatio = visibleRatio
                val feedCell = FeedBannerHelper.getFeedCell(data)
                if (feedCell != null) {
                    val iFeedLogController = dockerContext?.getDockerDependency(IFeedLogController::class.java)
                    val blockInfo = when (data) {
                        is BlockData -> data.cell?.getBlockInfo()
                        else -> null
                    }
                    // Idle durations are not logged here in an immersive channel; logCellDuration
                    // sends one at ratio 1F instead, but exposure history is still recorded.
                    if (!immersiveChannel) {
                        if (feedCell.cellType == 14 && feedCell is BlockFeedCell && feedCell.blockInfo.getBlockType() == 7) {
                            if (iFeedLogController != null) {
                                iFeedLogController.logCellIdleDuration(feedCell, stopCount, currentRatio, feedCell.blockInfo.getEventName(), getLogKey(data))
                            }
                        } else {
                            // A ratio of 0 or the -1 sentinel skips logging, so a hide arriving
                            // before ratioUpdater ran sends nothing.
                            val logger = iFeedLogController.takeIf { currentRatio > 0 && feedCell.cellType != 14 }

                            if (logger != null) {
                                logger.logCellIdleDuration(feedCell, stopCount, currentRatio, blockInfo?.getEventName(), getLogKey(data))
                            }
                        }
                    }
                    reportCellExposure(feedCell)
                }
            }
        }

        /**
         * Records the cell in history only when the list is not in layout style 2, its id has one
         * of the accepted prefixes, and enough of the item was visible.
         */
        private fun reportCellExposure(cell: AbsFeedCell) {
            if (PatchProxy.proxy(arrayOf<Any?>(cell), this, changeQuickRedirect, false, 32233).isSupported) return
            val fpInfo: IFragmentInfoProvider? = dockerContext?.getDockerDependency(IFragmentInfoProvider::class.java)
            // Missing provider or list id becomes an empty id, which matches no prefix and returns
            // early.
            val fpListId = fpInfo?.getListId() ?: ""
            if (fpInfo?.getListLayoutStyle() ?: 1 != 2) {
                if (!(fpListId.startsWith("feed_") || fpListId.startsWith("tag_") || fpListId.startsWith("usersupdate_page_") || fpListId.startsWith("item_"))) {
                    return
                }
                // The ratio becomes a percentage before the threshold check, e.g. 0.756 rounds to
                // 76.
                if (!fpListId.startsWith("item_") && Math.round(visibleRatio * 100) >= FeedHistoryHelper.getExposureThreshold()) {
                    FeedHistoryHelper.addHistory(cell, ListIdUtil.getTargetChannelForHistory(fpListId))
                } else if (fpListId.startsWith("item_") && Math.round(visibleRatio * 100) >= FeedHistoryHelper.getExposureThreshold()) {
                    FeedHistoryHelper.addHistory(cell, CellTypeIds.getItemChannel().toString())
                }
            }
        }

        /**
         * Key passed with every idle-duration event; subclasses override it to tell their events
         * apart.
         */
        open fun getLogKey(data: DD): String {
            return "cell"
        }

        /**
         * Empty hooks for cell changes, scrolling and follow changes; subclasses that need them
         * override.
         */
        override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(feedCell, action), this, changeQuickRedirect, false, 32234).isSupported) return
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(recyclerView, dx, dy), this, changeQuickRedirect, false, 32243).isSupported) return
        }

        override fun onFollowChanged(userInfo: UserInfo) {
            if (PatchProxy.proxy(arrayOf<Any?>(userInfo), this, changeQuickRedirect, false, 32242).isSupported) return
        }

        /**
         * Called on every show and hide dispatch before the DockerPart is notified.
         */
        open fun onVisibilityUpdated(visible: Boolean) {
        }

        /**
         * Auto-play defaults report nothing playable; holders that play media override these.
         */
        override fun canAutoPlay(): Boolean {
            return false
        }

        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            // When the redirect handles the call, its boxed result is returned instead of the
            // default false.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(rect), this, changeQuickRedirect, false, 32240)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return false
        }

        override fun getContentTotalHeight(): Int {
            return 0
        }

        override fun interceptPlay(): Boolean {
            return false
        }

        override fun isComplete(): Boolean {
            return false
        }

        override fun isPlaying(): Boolean {
            return false
        }

        override fun isStarted(): Boolean {
            return false
        }

        override fun play() {
        }

        override fun stop() {
        }
    }
}
