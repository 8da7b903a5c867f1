/*
 * Adapter that shows one text cell per AdReportItem in a grid and forwards taps to an
 * ItemClickListener with the item's reasonTypeId and text. setReportItems swaps the list and
 * refreshes the grid. getView reuses recycled cells through a holder kept in the view tag.
 */
package com.bytedance.android.ad.reward.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.bytedance.android.ad.reward.report.AdReportItem
import com.bytedance.android.ad.rewarded.video.R

class FeedbackGridAdapter(context: Context?, private val itemClickListener: ItemClickListener) :
    BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var reportItems: List<AdReportItem> = ArrayList()

    fun setReportItems(reportItemList: List<AdReportItem>) {
        // The given list is kept by reference, not copied.
        reportItems = reportItemList
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val retView: View
        val holder: FeedbackGridViewHolder

        if (convertView == null) {
            retView = inflater.inflate(R.layout.layout_reward_feedback_grid_item, parent, false)
            holder = FeedbackGridViewHolder()
            holder.textView = retView.findViewById(R.id.tv_feedback_item)
            retView.tag = holder
        } else {
            retView = convertView
            holder = convertView.tag as FeedbackGridViewHolder
        }

        // The listener is set on every bind because a recycled cell may now show a different
        // position; the item is looked up when the tap happens.
        holder.textView?.setOnClickListener {
            val item = getItem(position) as AdReportItem
            item.run {
                itemClickListener.onItemClick(reasonTypeId, text)
            }
        }

        if (position < reportItems.size) {
            val item = reportItems[position]
            holder.textView?.text = item.text
        }

        return retView
    }

    /**
     * Returns null past the end of the list instead of throwing.
     */
    override fun getItem(i: Int): Any? {
        return if (i < reportItems.size) {
            reportItems[i]
        } else null
    }

    /**
     * The position doubles as the row id.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getCount(): Int {
        return reportItems.size
    }

    interface ItemClickListener {
        fun onItemClick(reportTypeId: Int, reportTypeName: String)
    }

    private class FeedbackGridViewHolder {
        var textView: TextView? = null
    }
}
