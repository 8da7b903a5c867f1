package com.evsaria.superb.m_feedui_common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.m_feedui_common.R

/**
 * A cell's ward line: the author and how many users warded the cell. A tap wards the cell (or takes
 * the ward back when the user had warded it); a new ward shows the ward success dialog. The
 * callback hears of the change and of the dialog: onDismiss when it opens (playback pauses),
 * onConfirm on its button, onClose when it is gone.
 */
class WardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var cell: AbsFeedCell? = null
    private var callback: RewardDialogCallback? = null
    private var authorName: String = ""

    fun bind(dockerContext: DockerContext, cell: AbsFeedCell, callback: RewardDialogCallback) {
        this.cell = cell
        this.callback = callback
        authorName = FeedCellUtils.getAuthorName(cell)
        refresh()
        setOnClickListener { toggleWard() }
    }

    fun setAuthorName(name: String) {
        authorName = name
        refresh()
    }

    private fun refresh() {
        val count = FeedCellUtils.getWardInfo(cell)?.wardCount ?: 0
        text = resources.getString(R.string.feedui_ward_count, authorName, count)
    }

    private fun toggleWard() {
        val cell = cell ?: return
        val ward = !FeedCellUtils.isWardByMe(cell)
        // The cell service changes the cell's ward info and commits the change to the server.
        ServiceManager.getService(IFeedCellService::class.java)?.wardCell(cell.cellId, cell.cellType, ward)
        refresh()
        callback?.onCellUpdated(ward, cell)
        if (ward) {
            showSuccessDialog()
        }
    }

    private fun showSuccessDialog() {
        val dialogCallback = callback
        object : WardSuccessDialog(context) {
            override fun onConfirm() {
                dialogCallback?.onConfirm()
            }

            override fun onDismissed() {
                dialogCallback?.onClose()
            }
        }.show()
        dialogCallback?.onDismiss()
    }
}
