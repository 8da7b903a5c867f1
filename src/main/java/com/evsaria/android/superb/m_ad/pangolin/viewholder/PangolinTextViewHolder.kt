/*
 * Shows an ad's text in an expandable text view and sets the spacing of the data container below
 * it. The default paddings and the container's top margin are captured at construction, so that
 * bindText can restore them for ordinary ads after a comment ad has changed them. Line limits are
 * read from AdSettings once, in the companion object.
 */
package com.evsaria.android.superb.m_ad.pangolin.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.uikit.widget.ClickExpandTextView
import com.evsaria.android.utils.DependencyCenter
import com.evsaria.superb.dockerbase.misc.DockerContext

class PangolinTextViewHolder(itemView: View, private val dependencies: DependencyCenter) : TouchEventListener {
    private val contentView: ClickExpandTextView = itemView.findViewById(R.id.ad_feed_tv_cell_part_text_content)!!
    private val dataContainer: View? = itemView.findViewById(R.id.ad_feed_fl_cell_data_container)

    private val headerMargin: Int = itemView.resources.getDimensionPixelSize(R.dimen.ad_comment_cell_part_margin_header)
    private val quarterMargin: Int = itemView.resources.getDimensionPixelSize(R.dimen.ad_comment_cell_part_margin_quarter)
    private val defaultPaddingLeft: Int = contentView.paddingLeft
    private val defaultPaddingTop: Int = contentView.paddingTop
    private val defaultPaddingRight: Int = contentView.paddingRight
    private val defaultPaddingBottom: Int = contentView.paddingBottom
    /**
     * This is null when the container is absent or its params are not MarginLayoutParams; in that
     * case the margin is never restored.
     */
    private val defaultTopMargin: Int? = (dataContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin


    fun bindText(context: DockerContext, cell: AdFeedCell?): View? {
        val commentAd = AdCellHelper.isCommentAd(cell)
        val text = AdCellHelper.getTextContent(cell)

        // Missing text hides the view. For comment ads the container margin then absorbs the
        // header gap; for example, quarter 4px and header 12px give a top margin of 16px.
        if (cell == null || TextUtils.isEmpty(text)) {
            contentView.visibility = View.GONE
            if (commentAd) {
                (dataContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = quarterMargin + headerMargin
            }
            return null
        }

        if (commentAd) {
            // Comment ads drop all padding except a bottom quarter margin, and the container's top
            // margin becomes that same quarter.
            contentView.setPadding(0, 0, 0, quarterMargin)
            (dataContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = quarterMargin
        } else {
            // Ordinary ads get back the paddings and margin captured at construction.
            contentView.setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom)
            defaultTopMargin?.let { (dataContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = it }
        }
        contentView.visibility = View.VISIBLE
        contentView.setLineLimit(minLines, maxLines)
        contentView.text = text
        return contentView
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {}

    companion object {
        /**
         * These values are read once per process when the companion object loads; later changes to
         * the settings are not picked up.
         */
        private val minLines: Int = AdSettings.getLimitLines()
        private val maxLines: Int = AdSettings.getFoldLines()
    }
}
