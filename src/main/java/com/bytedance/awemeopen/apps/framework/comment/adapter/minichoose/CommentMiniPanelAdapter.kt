/*
 * Shows emoji items in a RecyclerView and reports taps to an EmojiSelectListener. setItems
 * replaces the backing list and refreshes all rows. Each position is bound by a
 * SystemEmojiViewHolder, which keeps its EmojiItem and, when its image is clicked, passes that
 * item's description to the listener. When emptyView is given, the count includes one extra
 * position past the items, and that position binds with no item.
 */
package com.bytedance.awemeopen.apps.framework.comment.adapter.minichoose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.emoji.model.EmojiItem
import com.bytedance.awemeopen.emoji.model.EmojiSelectListener
import com.bytedance.awemeopen.infra.base.image.AoImageView

class CommentMiniPanelAdapter(
    private val recyclerView: RecyclerView? = null,
    private val inputView: EmojiSelectListener? = null,
    private val emptyView: View? = null,
    private val columnCount: Int = 0,
    private val allowFastComment: Boolean = false,
    private val compact: Boolean = false
) : EmojiBaseAdapter<Any>() {
    private val items = ArrayList<Any>()

    override fun setItems(list: List<Any>?) {
        items.clear()
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Positions outside the items list get TYPE_DEFAULT. Inside it, compact mode gives
     * TYPE_COMMENT_EMOJI + 1, and otherwise the result is TYPE_COMMENT_EMOJI.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.size > position && position >= 0) {
            return when {
                compact -> TYPE_COMMENT_EMOJI + 1
                emptyView == null -> TYPE_COMMENT_EMOJI
                position == items.size -> TYPE_COMMENT_FAST_COMMENT_PLACEHODLER
                else -> TYPE_COMMENT_EMOJI
            }
        }
        return TYPE_DEFAULT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type gets the same holder, so inputView must be set before the first holder
        // is created.
        return SystemEmojiViewHolder(parent, inputView!!, columnCount)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SystemEmojiViewHolder) {
            // The extra emptyView position lies past the list, so getOrNull returns null and bind
            // leaves the holder as it was.
            holder.bind(items.getOrNull(position) as? EmojiItem)
        }
    }

    override fun getItemCount(): Int {
        val addCount = if (emptyView == null) 0 else 1
        return items.size + addCount
    }

    class SystemEmojiViewHolder(
        parent: ViewGroup,
        private val inputView: EmojiSelectListener,
        columnCount: Int,
    ) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.aos_emoji_item_mini_system_emoji, parent, false)
        ),
        View.OnClickListener {
        private var item: EmojiItem? = null

        private val imageView: AoImageView
        override fun onClick(v: View) {
            // Clicks that come before any bind are ignored.
            val c = item ?: return
            inputView.onEmojiSelected(c.getDescription(), 2)
        }

        fun bind(item: EmojiItem?) {
            item ?: return
            this.item = item
            imageView.setImageResource(item.iconRes)
        }

        init {
            imageView = itemView.findViewById(R.id.emoji_iv)
            imageView.setOnClickListener(this)

        }
    }
}
