/*
 * Holds the rows in one in-memory list. setResult adds each loaded page, either before the rows
 * already there or after them, and getMinId and getMaxId give the id bounds for the next request.
 * Adapter position 0 is always the load-more row, so item positions are shifted by one between
 * getItemCount and onBindViewHolder. The load-more row reads FeedbackLoadMoreData only when it is
 * bound, so its label changes only after a rebind, such as the one setResult triggers.
 */
package com.evsaria.android.m_feedback.feedback

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.m_feedback.R
import com.evsaria.android.m_feedback.bean.FeedbackLoadMoreData

/**
 * The user's feedback, oldest first, under a "load more" row (position 0) that shows the paging
 * state and loads older items when tapped. Each item shows its text and, once answered, the reply.
 */
class FeedbackListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<FeedbackItem>()
    private var loadMoreData: FeedbackLoadMoreData? = null
    private var loadMoreClickListener: View.OnClickListener? = null

    fun setLoadMoreData(data: FeedbackLoadMoreData) {
        loadMoreData = data
    }

    fun setLoadMoreClickListener(listener: View.OnClickListener) {
        loadMoreClickListener = listener
    }

    /** Older items (pullToLoadMore) go on top; otherwise the items not shown yet are added below. */
    fun setResult(result: List<FeedbackItem>, pullToLoadMore: Boolean) {
        if (pullToLoadMore) {
            // The page arrives oldest first from parseFeedbackList, so inserting it as one block
            // at index 0 keeps the whole list ascending by id when the page is older than every
            // row shown.
            items.addAll(0, result)
        } else {
            // Ids already on screen are skipped, so a reload that overlaps the rows adds only what
            // is new. For example, shown ids {5, 6} and result {6, 7} add only 7.
            val shown = items.mapTo(HashSet()) { it.id }
            items.addAll(result.filter { it.id !in shown })
        }
        // A full refresh also rebinds the load-more row at position 0, so its label follows the
        // loading or no-more state.
        notifyDataSetChanged()
    }

    /** The smallest id shown, -1 when none. */
    fun getMinId(): Long = items.minOfOrNull { it.id } ?: -1

    /** The largest id shown, -1 when none. */
    fun getMaxId(): Long = items.maxOfOrNull { it.id } ?: -1

    /**
     * The extra row is the load-more row, so an empty list still reports a count of 1.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_LOAD_MORE else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_LOAD_MORE) {
            val view = TextView(context).apply {
                id = R.id.feedback_load_more
                // The padding values are in pixels, not dp.
                setPadding(0, 24, 0, 24)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return LoadMoreHolder(view)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 16, 32, 16)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadMoreHolder) {
            val data = loadMoreData
            holder.text.setText(when {
                data?.isLoading() == true -> R.string.feedback_list_loading
                data?.isNoMoreData() == true -> R.string.feedback_list_no_more
                else -> R.string.feedback_list_load_more
            })
            // This is set again on every bind. If no listener was given, the row is left without
            // one.
            holder.text.setOnClickListener(loadMoreClickListener)
        } else if (holder is ViewHolder) {
            // The shift by one skips the load-more row, so position 1 shows items[0].
            holder.bind(items[position - 1])
        }
    }

    private class LoadMoreHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    inner class ViewHolder(row: LinearLayout) : RecyclerView.ViewHolder(row) {
        /**
         * The feedback text can be selected, so the user can copy it. The reply text cannot.
         */
        private val content = TextView(context).apply { id = R.id.feedback_item_content; setTextIsSelectable(true) }
        private val reply = TextView(context).apply { id = R.id.feedback_item_reply }

        init {
            row.addView(content)
            row.addView(reply)
        }

        fun bind(item: FeedbackItem) {
            content.text = item.content
            // Visibility is set on every bind because holders are reused. A holder that showed a
            // reply must hide it again for an unanswered item.
            reply.visibility = if (item.reply.isEmpty()) View.GONE else View.VISIBLE
            reply.text = item.reply
        }

        fun getContentTextView(): TextView = content
    }

    companion object {
        private const val TYPE_LOAD_MORE = 0
        private const val TYPE_ITEM = 1
    }
}
