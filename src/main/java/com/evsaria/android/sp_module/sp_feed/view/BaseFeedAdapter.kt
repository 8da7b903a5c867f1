/*
 * Feeds a RecyclerView from one mutable list of ViewItemData, where each item's cellType is also
 * the view type that onCreateViewHolder maps to a holder class and layout. Callers fill the list
 * through replaceData, which rebinds everything, or appendData, which drops load-more footers
 * before adding a page; removeItem deletes one entry found by cellType and cellId. Binding hands
 * the item and its position to the holder, and payloads are routed to a partial bind. Attach,
 * detach and recycle callbacks are forwarded to the holder for visibility tracking and
 * scroll-listener cleanup.
 */
package com.evsaria.android.sp_module.sp_feed.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.sp_feed.view.holders.BaseFeedViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.BaseViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.BigCardViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.CardVisibilityListener
import com.evsaria.android.sp_module.sp_feed.view.holders.EmptyViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.InvalidViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.LoadMoreFooterHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.NestedHistoryListViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.OneColumnCardViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.PlayListItemCardViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.PlayListViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.RecCardViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.SmallCardViewHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.TitleViewHolder
import com.evsaria.superb.dockerbase.misc.DockerContext

import java.util.ArrayList

/**
 * The same dockerContext is handed to every holder this adapter creates, while context is used
 * only to obtain the LayoutInflater.
 */
class BaseFeedAdapter(
    val context: Context,
    private val dockerContext: DockerContext
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Sole backing list, changed only by replaceData, appendData and removeItem, each of which
     * sends the matching notify call so RecyclerView's positions stay in step with it.
     */
    private val items: MutableList<ViewItemData> = ArrayList()

    /**
     * Returns the live list behind a read-only type, not a snapshot, so it reflects later changes
     * made through this adapter.
     */
    fun getItems(): List<ViewItemData> = items

    /**
     * notifyDataSetChanged rebinds every visible holder without item animations, and the
     * annotation silences lint's warning about that call.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(list: List<ViewItemData>) {
        // Clearing and then copying the elements means later changes to the caller's list do not
        // reach the adapter.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 追加数据前移除已有的加载更多item
     * [com.evsaria.android.sp_module.sp_feed.view.holders.LoadMoreFooterHolder]
     */
    fun appendData(list: MutableList<ViewItemData>) {
        // 257: 加载更多
        val oldSize = items.size
        // Removes every load-more footer (view type 257 in onCreateViewHolder), not only a
        // trailing one.
        items.removeAll { it.cellType == 257 }
        // Taken after the footer is removed, so the range starts where the first new item lands.
        // Example: 10 items ending in a footer leave 9: the footer is removed at position 9 and the
        // new items are inserted from position 9.
        val startPos = items.size
        // When no footer was present, the remaining size equals oldSize and the removed range has
        // length 0; for example, 9 items stay 9.
        notifyItemRangeRemoved(startPos, oldSize - startPos)
        items.addAll(list)
        // The items of list, including any footer it carries, are inserted in the order given.
        notifyItemRangeInserted(startPos, list.size)
    }

    /**
     * viewType is the cellType returned by getItemViewType, and each known value inflates its own
     * layout with attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFeedViewHolder {
        return when (viewType) {
            1 -> {
                SmallCardViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_feedui_drama_list_card_item, parent, false),
                    dockerContext,
                )
            }

            2 -> {
                BigCardViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_feedui_drama_list_big_card_item, parent, false),
                    dockerContext,
                )
            }

            3 -> {
                OneColumnCardViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_feedui_drama_one_column_card_item, parent, false),
                    dockerContext,
                )
            }

            4 -> {
                NestedHistoryListViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_feedui_drama_nested_list_item, parent, false),
                    dockerContext,
                )
            }

            5 -> {
                RecCardViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_feedui_drama_rec_card_item, parent, false),
                    dockerContext,
                )
            }

            6 -> {
                PlayListViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_feedui_drama_play_list_item, parent, false),
                    dockerContext,
                )
            }

            7 -> {
                PlayListItemCardViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_feedui_drama_play_list_card_item, parent, false),
                    dockerContext
                )
            }

            256 -> {
                TitleViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_feedui_drama_title_item, parent, false),
                    dockerContext,
                )
            }

            257 -> {
                LoadMoreFooterHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_feedui_drama_load_more_item, parent, false),
                    dockerContext,
                )
            }

            258 -> {
                EmptyViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.sp_holder_empty_view, parent, false),
                    dockerContext,
                )
            }

            else -> {
                // Any unlisted cellType gets a bare FrameLayout, so an unexpected type still
                // yields a holder instead of throwing.
                InvalidViewHolder(FrameLayout(parent.context), dockerContext)
            }
        }
    }

    /**
     * Full bind: the holder receives both the item and its adapter position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list asks for a full rebind, for example after notifyItemChanged
        // without a payload; otherwise the holder applies only the changes carried in payloads.
        if (payloads.isEmpty()) {
            holder.bindItem(items[position], position)
        } else {
            holder.bindItemWithPayloads(items[position], position, payloads)
        }
    }

    /**
     * Only holders implementing CardVisibilityListener are told they are shown or hidden; the safe
     * cast skips all others.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? CardVisibilityListener)?.onCardShow()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? CardVisibilityListener)?.onCardHide()
    }

    /**
     * A recycled holder drops its scroll listener before it is reused for a different item.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.unbindScrollListener()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Bounds-checked lookup: positions such as -1 or items.size return null instead of throwing,
     * unlike the direct indexing in onBindViewHolder.
     */
    fun getItem(position: Int): ViewItemData? {
        return if (position >= 0 && position < items.size) {
            items[position]
        } else {
            null
        }
    }

    /**
     * Does nothing when indexOfItem finds no match; otherwise only the first match is removed and
     * announced.
     */
    fun removeItem(itemViewItemData: ViewItemData){
        val index = indexOfItem(itemViewItemData)
        index?.let {
            items.removeAt(it)
            notifyItemRemoved(it)
        }
    }

    /**
     * Matches on cellType and cellId only, not on ViewItemData.equals, which compares extras and
     * itemData; returns null rather than -1 when nothing matches.
     */
    fun indexOfItem(item: ViewItemData): Int? {
        val position = items.indexOfFirst {
            it.cellType == item.cellType && it.cellId == item.cellId
        }
        return position.takeIf { it >= 0 }
    }

    /**
     * Because cellType serves as the view type, items that share a cellType also share pooled
     * holders.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].cellType
    }
}
