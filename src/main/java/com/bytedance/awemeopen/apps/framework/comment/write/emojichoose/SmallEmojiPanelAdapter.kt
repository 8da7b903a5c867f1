/*
 * Shows the recommended emoji list in a RecyclerView, followed by one footer row. displayList
 * copies the given items and appends a plain placeholder object. getItemViewType treats EmojiItem
 * entries as emoji cells and anything else as the footer. Each emoji cell loads its icon from a
 * resource or by name and, on click, reports the emoji's description to the EmojiSelectListener.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.card.view.widget.EmptyFootViewHolder
import com.bytedance.awemeopen.apps.framework.comment.emoji.EmojiImageLoader
import com.bytedance.awemeopen.emoji.model.EmojiItem
import com.bytedance.awemeopen.emoji.model.EmojiSelectListener
import com.bytedance.awemeopen.infra.base.image.AoImageView

class SmallEmojiPanelAdapter(
    private val inputApi: EmojiSelectListener,
    private val emojiList: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private val displayList: MutableList<Any> = mutableListOf()
    private var bridge: InputViewBridge? = null

    /**
     * The placeholder is added last, so it always sits at the final position, which the
     * controller's span lookup relies on.
     */
    init {
        displayList.addAll(emojiList)
        // 末尾占位项，显示为 footer
        displayList.add(object {})
    }

    /**
     * Holders capture the bridge when they are created, so this must be called before the adapter
     * is attached; holders made earlier keep the old value.
     */
    fun setBridge(bridge: InputViewBridge?) {
        this.bridge = bridge
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_EMOJI -> SmallEmojiPanelHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.aos_emoji_item_small_emoji, parent, false)
                , inputApi, bridge
            )
            TYPE_FOOTER -> EmptyFootViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.aos_emoji_item_small_emoji_footer, parent, false)
            )
            else -> throw RuntimeException("unSupport view type!")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SmallEmojiPanelHolder) {
            val item = displayList[position] as EmojiItem
            // A positive iconRes wins. Otherwise the loader runs only if the item has a name, and
            // when both are missing the image is left as it was.
            if (item.iconRes > 0) {
                holder.imageView?.setImageResource(item.iconRes)
            } else {
                if (!item.name.isNullOrEmpty()) {
                    EmojiImageLoader.getInstance().load(holder.imageView!!, item)
                }
            }
            // Stored for clicks, since the holder is reused across positions.
            holder.setEmoji(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (displayList[position] is EmojiItem) {
            TYPE_EMOJI
        } else TYPE_FOOTER
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    class SmallEmojiPanelHolder(
        itemView: View,
        private val inputApi: EmojiSelectListener,
        private val bridge: InputViewBridge?
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var imageView: AoImageView? = null
            private set
        private var emoji: EmojiItem? = null

        init {
            imageView = itemView.findViewById(R.id.emoji_iv)
            imageView?.setOnClickListener(this)
        }

        fun setEmoji(item: EmojiItem?) {
            emoji = item
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.emoji_iv -> {
                    // The description is null if setEmoji has not run yet.
                    inputApi.onEmojiSelected(emoji?.description, 1)
                }
            }
        }
    }

    companion object {
        const val TYPE_EMOJI = 1
        const val TYPE_FOOTER = 2
    }
}
