/*
 * Feedback panel for rewarded ads: inflates five action texts and a report grid and forwards user
 * actions to a FeedbackViewCallback. Attaching to a window sends the show code, each action tap
 * sends its own code, and grid taps pass through FeedbackGridAdapter to onItemClick. setData fills
 * the grid and reveals the report panel, while showDislikeOptions swaps which actions are visible.
 * The callback must be set before attach for the show code to be sent.
 */
package com.bytedance.android.ad.reward.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.android.ad.reward.report.AdReportItem
import com.bytedance.android.ad.rewarded.video.R

class FeedbackView(context: Context) : RelativeLayout(context), View.OnClickListener {

    private var reportAdapter: FeedbackGridAdapter? = null
    /**
     * When null, all events and item taps are dropped.
     */
    private var feedbackViewCallback: FeedbackViewCallback? = null

    init {
        initView()
    }

    fun setFeedbackViewCallback(callback: FeedbackViewCallback) {
        this.feedbackViewCallback = callback
    }

    fun getFeedbackViewCallback(): FeedbackViewCallback? {
        return feedbackViewCallback
    }

    private fun initView() {
        // Inflated into this view itself, so the findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_reward_feedback_info_view, this)
        findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_empty).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_interest).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dislike).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_web_report).setOnClickListener(this)

        reportAdapter =
            FeedbackGridAdapter(context, object : FeedbackGridAdapter.ItemClickListener {
                override fun onItemClick(reportTypeId: Int, reportTypeName: String) {
                    feedbackViewCallback?.onItemClick(reportTypeId, reportTypeName)
                }
            })

        findViewById<GridView>(R.id.grid_report).adapter = reportAdapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Fires on every attach, so re-adding the view reports show again.
        feedbackViewCallback?.clickAdEvent(EVENT_SHOW)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.tv_close -> {
                feedbackViewCallback?.clickAdEvent(EVENT_CLOSE)
            }
            R.id.tv_empty -> {
                feedbackViewCallback?.clickAdEvent(EVENT_EMPTY)
            }
            R.id.tv_interest -> {
                feedbackViewCallback?.clickAdEvent(EVENT_INTEREST)
            }
            R.id.tv_dislike -> {
                feedbackViewCallback?.clickAdEvent(EVENT_DISLIKE)
            }
            R.id.tv_web_report -> {
                feedbackViewCallback?.clickAdEvent(EVENT_WEB_REPORT)
            }
            else -> {
            }
        }
    }

    /**
     * Only changes visibility; the grid's items come from setData.
     */
    fun showReportPanel() {
        findViewById<TextView>(R.id.tv_report_ad)?.visibility = View.VISIBLE
        findViewById<GridView>(R.id.grid_report)?.visibility = View.VISIBLE
    }

    /**
     * Leaves web report and dislike showing and hides close, empty and interest.
     */
    fun showDislikeOptions() {
        findViewById<TextView>(R.id.tv_web_report)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_dislike)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_close)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_interest)?.visibility = View.GONE
    }


    fun setData(reportItemList: List<AdReportItem>?) {
        // A null or empty list returns early: the panel stays as it was and any earlier items
        // remain in the adapter.
        if (reportItemList == null || reportItemList.isEmpty()) {
            return
        }

        showReportPanel()
        reportAdapter?.setReportItems(reportItemList)
    }


    interface FeedbackViewCallback {
        fun onItemClick(reportTypeId: Int, reportTypeName: String)
        fun clickAdEvent(tag: Int)
    }

    /**
     * Read-only views of the private codes, which count up from 0: show 0, close 1, empty 2,
     * interest 3, dislike 4, web report 5.
     */
    companion object {
        val eventShow: Int get() = EVENT_SHOW
        val eventClose: Int get() = EVENT_CLOSE
        val eventEmpty: Int get() = EVENT_EMPTY
        val eventInterest: Int get() = EVENT_INTEREST
        val eventDislike: Int get() = EVENT_DISLIKE
        val eventWebReport: Int get() = EVENT_WEB_REPORT

        private val EVENT_SHOW = 0
        private var EVENT_CLOSE = EVENT_SHOW + 1
        private var EVENT_EMPTY = EVENT_CLOSE + 1
        private var EVENT_INTEREST = EVENT_EMPTY + 1
        private var EVENT_DISLIKE = EVENT_INTEREST + 1
        private var EVENT_WEB_REPORT = EVENT_DISLIKE + 1
    }

}
