package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import kotlin.math.roundToInt

/**
 * A list adapter with a load-more footer. The list's own rows are the "basic" items; while load
 * more is enabled one footer row (view type Int.MIN_VALUE) follows them and shows the load state:
 * idle, loading, end/empty (no more) or error (tap to retry). Binding the footer while idle asks the
 * listener for the next page.
 */
abstract class LoadMoreRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Listener form used by the recycler list fragments. */
    interface LoadMoreListener {
        fun loadMore()
    }

    /** Listener form used by the comment list and series homepage. */
    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /** Footer holder: a status view (loading / empty / error) and the view that retries on tap. */
    open class LoadMoreViewHolder(val statusView: View, val retryView: View?) : RecyclerView.ViewHolder(statusView)

    companion object {
        const val TYPE_FOOTER = Int.MIN_VALUE
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
    }

    @JvmField
    protected var mLoadMoreViewHolder: RecyclerView.ViewHolder? = null

    /** The text a subclass's load-more footer shows when the list has nothing more. */
    protected lateinit var mLoadEmptyTextView: android.widget.TextView

    @JvmField
    protected var mHasMore = true

    var loadMoreState = STATE_IDLE
        private set

    private var loadMoreListener: LoadMoreListener? = null
    private var onLoadMoreListener: OnLoadMoreListener? = null

    protected open val itemWidth: Int = RecyclerView.LayoutParams.MATCH_PARENT

    abstract fun getBasicItemCount(): Int
    open fun getBasicItemViewType(position: Int): Int = 0
    abstract fun onCreateBasicViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun onBindBasicViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    fun setLoadMoreListener(listener: LoadMoreListener?) {
        loadMoreListener = listener
    }

    fun setLoadMoreListener(listener: OnLoadMoreListener?) {
        onLoadMoreListener = listener
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        if (mHasMore == enabled) return
        mHasMore = enabled
        notifyDataSetChanged()
    }

    fun isLoadMoreEnabled(): Boolean = mHasMore

    fun getDataCount(): Int = getBasicItemCount()

    /** Adapter position to data position (the rows come first, so they are the same). */
    fun getDataPosition(position: Int): Int = position

    private fun setState(state: Int) {
        loadMoreState = state
        bindFooter()
    }

    fun showLoadMoreLoading() = setState(STATE_LOADING)
    fun showLoadMoreEmpty() = setState(STATE_EMPTY)
    fun showLoadMoreEnd() = setState(STATE_EMPTY)
    fun showLoadMoreError() = setState(STATE_ERROR)
    fun showLoadMoreIdle() = setState(STATE_IDLE)
    fun resetLoadMoreState() = setState(STATE_IDLE)

    override fun getItemCount(): Int = getBasicItemCount() + if (mHasMore) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position < getBasicItemCount()) getBasicItemViewType(position) else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_FOOTER) onCreateFooterViewHolder(parent) else onCreateBasicViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            onBindFooterViewHolder(holder)
        } else {
            onBindBasicViewHolder(holder, position)
        }
    }

    open fun onCreateFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val holder = createLoadMoreViewHolder(parent)
        mLoadMoreViewHolder = holder
        return holder
    }

    /** Default footer: a DmtStatusView as wide as the list and getFooterHeight tall. */
    open fun createLoadMoreViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val statusView = DmtStatusView(parent.context)
        statusView.layoutParams = RecyclerView.LayoutParams(itemWidth, getFooterHeight(parent))
        initStatusView(statusView)
        return LoadMoreViewHolder(statusView, statusView)
    }

    open fun getFooterHeight(view: View): Int = getStatusHeight(view)

    open fun getStatusHeight(view: View?): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, Resources.getSystem().displayMetrics).roundToInt()

    protected open fun initStatusView(statusView: DmtStatusView) {}

    open fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {
        mLoadMoreViewHolder = holder
        bindFooter()
        if (loadMoreState == STATE_IDLE && mHasMore) {
            loadMoreListener?.loadMore()
            onLoadMoreListener?.onLoadMore()
        }
    }

    private fun bindFooter() {
        val holder = mLoadMoreViewHolder as? LoadMoreViewHolder ?: return
        val status = holder.statusView as? DmtStatusView
        holder.retryView?.setOnClickListener {
            if (loadMoreState == STATE_ERROR) {
                showLoadMoreLoading()
                loadMoreListener?.loadMore()
                onLoadMoreListener?.onLoadMore()
            }
        }
        when (loadMoreState) {
            STATE_LOADING -> status?.showLoading()
            STATE_EMPTY -> status?.showEmpty()
            STATE_ERROR -> status?.showError()
            else -> status?.reset()
        }
    }
}
