package com.evsaria.superb.feedui.widget

import android.view.View
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R

/**
 * The alert strip over a cell's media: shown while the cell's content is not (or no longer) shown
 * to others, i.e. under review or blocked, with the reason; hidden otherwise.
 */
object FeedWidgetUtils {

    @JvmStatic
    fun bindAlertView(context: DockerContext?, defaultText: String, alertView: View?, feedCell: AbsFeedCell?, forceShow: Boolean) {
        alertView ?: return
        val text = alertText(alertView, feedCell, defaultText)
        if (text == null && !forceShow) {
            alertView.visibility = View.GONE
            return
        }
        alertView.findViewById<TextView>(R.id.feedui_tv_cell_alert)?.text = text ?: defaultText
        alertView.visibility = View.VISIBLE
    }

    /** A shown alert is checked again: once the cell is neither reviewing nor blocked it hides. */
    @JvmStatic
    fun onAlertViewVisible(alertView: View?, context: DockerContext?, feedCell: AbsFeedCell?) {
        if (alertView?.visibility == View.VISIBLE && alertText(alertView, feedCell, "") == null) {
            alertView.visibility = View.GONE
        }
    }

    private fun alertText(view: View, feedCell: AbsFeedCell?, defaultText: String): String? {
        feedCell ?: return null
        FeedCellUtils.getBlockReason(feedCell)?.let { return it }
        if (FeedCellUtils.isReviewing(feedCell)) {
            return defaultText.ifEmpty { view.context.getString(R.string.feedui_cell_alert_reviewing) }
        }
        return null
    }
}
