/*
 * Shows tag header entries in a RecyclerView using two row types. User-top items open a cell
 * detail page for their item id, and activity items open their own URL. getItemViewType returns 1
 * for TagUserTopItem and 0 otherwise, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder passes the item to a holder whose bind casts it back to its own type. Clicks
 * pass through FreqLimitClickListener and log through logController before routing.
 */
package com.evsaria.superb.feedui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.bean.TagActivityItem
import com.evsaria.superb.feedui.bean.TagHeaderItem
import com.evsaria.superb.feedui.bean.TagUserTopItem
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController

class TagHeaderTopItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Read by the count, type and bind methods; it is lateinit, so any of them throws if called
     * before it is assigned.
     */
    private lateinit var items:List<TagHeaderItem>

    inner class TopTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val text1 = itemView.findViewById<TextView>(R.id.feedui_tag_header_guide_text_top2)

        // If the item is not a TagUserTopItem, the safe cast skips it, and the row keeps its
        // earlier text and listener.
        fun bind(item: TagHeaderItem) {
            (item as? TagUserTopItem)?.let { data ->
                text1.text = data.text
                itemView.setOnClickListener(FreqLimitClickListener.create {
                    // Logging is skipped while logController is null, and the numeric item id is
                    // logged as text.
                    logController?.logHashTagHeaderClick("user_top", data.itemId.toString())
                    TagGuideFlag.setEnabled(true)
                    SmartRouter.buildRoute(itemView.context, "bds://cell_detail?item_cell_type=1&item_id=${data.itemId}")
                            .open()
                })
            }
        }
    }

    inner class ActivityTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val text0 = itemView.findViewById<TextView>(R.id.feedui_tag_header_guide_word)
        private val text1 = itemView.findViewById<TextView>(R.id.feedui_tag_header_guide_text_activity)

        fun bind(item: TagHeaderItem) {
            (item as? TagActivityItem)?.let { data ->
                text0.text = data.guideWord
                text1.text = data.activityText
                itemView.setOnClickListener(FreqLimitClickListener.create {
                    // Takes item_id from the query of openUrl and logs an empty string if it is
                    // absent; navigation then uses openUrl unchanged.
                    logController?.logHashTagHeaderClick("stuff", (Uri.parse(data.openUrl)).getQueryParameter("item_id") ?: "")
                    SmartRouter.buildRoute(itemView.context, data.openUrl)
                            .open()
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == 0) {
                ActivityTypeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.feedui_tag_header_tops_item_1, parent, false))
            } else {
                TopTypeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.feedui_tag_header_tops_item_2, parent, false))
            }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ActivityTypeViewHolder) {
            holder.bind(items[position])
        } else if (holder is TopTypeViewHolder) {
            holder.bind(items[position])
        }
    }

    /**
     * The codes must match the test in onCreateViewHolder: 1 for user-top and 0 for every other
     * TagHeaderItem kind.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is TagUserTopItem) 1 else 0

    /**
     * Stays null unless assigned; every log call uses a safe call, so clicks still navigate
     * without it.
     */
    private var logController: IFeedLogController? = null

}
