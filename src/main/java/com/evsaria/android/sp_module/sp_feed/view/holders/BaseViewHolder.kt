/*
 * Base holder for feed cards that tracks when a card is seen and reports it. Binding stores the
 * item and registers a scroll listener through the docker context. A visible event starts a
 * stopwatch, and when the list is idle it posts a task that measures the visible height ratio and
 * sends a show event. A hide event stops the stopwatch and reports the duration with the last
 * ratio. Card show also writes the card's grid row and column into the item's extras.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.sp_feed.api.FeedItemListener
import com.evsaria.android.sp_module.sp_feed.api.FeedPlayStateProvider
import com.evsaria.android.sp_module.sp_feed.api.FeedVisibilityCallback
import com.evsaria.android.sp_module.sp_feed.api.RecyclerScrollDependency
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.utils.StopWatch
import com.evsaria.android.sp_module.utils.ViewUtils2
import com.evsaria.superb.dockerbase.misc.DockerContext
import androidx.recyclerview.widget.GridLayoutManager

open class BaseViewHolder internal constructor(view: View, private val dockerContext: DockerContext) :
    RecyclerView.ViewHolder(view), FeedVisibilityCallback, CardVisibilityListener {

    /**
     * This is null until the first bind. Show reports, exposure reports and grid extras are all
     * skipped while it is null.
     */
    private var item: ViewItemData? = null
    /**
     * Holds the visible height fraction from the last show task. It is set to -1 whenever a task
     * is scheduled, so a hide before that task runs reports -1.
     */
    private var visibleRatio = 0f
    private val exposureTimer = StopWatch()
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            PatchProxy.proxy(arrayOf(recyclerView, newState), this, patchRedirect, false, 21609)
                    .isSupported && return
            super.onScrollStateChanged(recyclerView, newState)
            // Each time scrolling settles, a fresh show report is posted, so a bound card can
            // report several shows.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleShowReport()
            }

        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            PatchProxy.proxy(arrayOf(recyclerView, dx, dy), this, patchRedirect, false, 21610)
                    .isSupported && return
            super.onScrolled(recyclerView, dx, dy)
        }
    }
    /**
     * Runs later on the view's message queue and multiplies the ratio by 100 when sending it, so
     * 0.5 becomes 50. The ratio is updated even when no item is bound, but the report is then
     * skipped.
     */
    private val showReportTask = Runnable {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21608).isSupported && return@Runnable
        visibleRatio = ViewUtils2.getVisibleHeightRatio(itemView)
        dockerContext.getDockerDependency(FeedItemListener::class.java)?.onItemProgress(
                "csj_sp_rec_show",
                item ?: return@Runnable,
                0,
                visibleRatio * 100
        )

    }

    @CallSuper
    open fun bindItem(item: ViewItemData, position: Int) {
        PatchProxy.proxy(arrayOf(item, position), this, patchRedirect, false, 21611)
                .isSupported && return
        this.item = item
        // Removing before adding keeps one registration of this listener per holder when the
        // holder is rebound.
        dockerContext.getDockerDependency(RecyclerScrollDependency::class.java)?.removeOnScrollListener(scrollListener)
        dockerContext.getDockerDependency(RecyclerScrollDependency::class.java)?.addOnScrollListener(scrollListener)
    }

    open fun bindItemWithPayloads(item: ViewItemData, position: Int, payloads: List<Any>) {
        PatchProxy.proxy(arrayOf(item, position, payloads), this, patchRedirect, false, 21616)
                .isSupported && return
        this.item = item
        dockerContext.getDockerDependency(RecyclerScrollDependency::class.java)?.removeOnScrollListener(scrollListener)
        dockerContext.getDockerDependency(RecyclerScrollDependency::class.java)?.addOnScrollListener(scrollListener)
    }

    //解绑滚动监听
    open fun unbindScrollListener() {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21618).isSupported && return
        dockerContext.getDockerDependency(RecyclerScrollDependency::class.java)?.removeOnScrollListener(scrollListener)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        PatchProxy.proxy(arrayOf(visible), this, patchRedirect, false, 21615).isSupported && return
        handleVisibility(visible)
    }

    override fun onCardShow() {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21622).isSupported && return
        dockerContext.getDockerDependency(FeedPlayStateProvider::class.java)?.also {
            // Card show and hide drive exposure only while the play state provider reports
            // playable. Without that provider, they do nothing.
            if (it.isPlayable()) {
                handleVisibility(true)
            }
        }
        fillGridPosition()
    }

    override fun onCardHide() {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21619).isSupported && return
        dockerContext.getDockerDependency(FeedPlayStateProvider::class.java)?.also {
            if (it.isPlayable()) {
                handleVisibility(false)
            }
        }
    }

    /**
     * A show report is scheduled only when the scroll state is idle; during a scroll, the
     * listener's idle callback schedules it later. If RecyclerScrollDependency is missing, the
     * comparison is false and nothing is scheduled.
     */
    open fun handleVisibility(visible: Boolean) {
        PatchProxy.proxy(arrayOf(visible), this, patchRedirect, false, 21612).isSupported && return
        // when visible
        if (visible) {
            resetExposureTimer()
            if (dockerContext.getDockerDependency(RecyclerScrollDependency::class.java)?.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleShowReport()
            }
        } else {
            reportExposure()
        }
    }

    private fun resetExposureTimer() {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21620).isSupported && return
        exposureTimer.start()
        val category = (item ?: return)
    }

    private fun fillGridPosition() {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21614).isSupported && return
        val rv = itemView.parent as? RecyclerView
        (rv?.layoutManager as? GridLayoutManager)?.run {
            val gridSpanLookup = spanSizeLookup
            // Both lookups assume three columns. With single-span items, adapter position 7 gives
            // column 1 and row 2. Missing values are stored as -1.
            val position = gridSpanLookup?.getSpanIndex(adapterPosition, 3)
            val row = gridSpanLookup?.getSpanGroupIndex(adapterPosition, 3)
            this@BaseViewHolder.item?.putExtra("grid_row", row ?: -1)
            this@BaseViewHolder.item?.putExtra("grid_column", position ?: -1)
        }
    }

    private fun reportExposure() {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21621).isSupported && return
        // Nothing is reported unless a visible event started the stopwatch, so a hide without an
        // earlier show is ignored.
        if (exposureTimer.isRunning().not()) {
            return
        }
        if (item == null) {
            return
        }
        val duration = exposureTimer.stop()
        dockerContext.getDockerDependency(FeedItemListener::class.java)?.onProgressUpdate(item ?: return, duration, visibleRatio)
    }

    fun getDockerContext(): DockerContext = dockerContext
    protected val context: DockerContext get() = dockerContext

    fun getItem(): ViewItemData? = item

    private fun scheduleShowReport() {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21617).isSupported && return
        visibleRatio = -1f
        itemView.post(showReportTask)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
