/*
 * Callback contract for a reward dialog: cell updates with a reward flag, plus confirm, dismiss
 * and close events.
 */
package com.evsaria.superb.m_feedui_common.view

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

/**
 * @Description: Show reward dialog callback
 */
interface RewardDialogCallback {
    fun onCellUpdated(isReward: Boolean, cell: AbsFeedCell?)
    fun onConfirm()
    fun onDismiss()
    fun onClose()
}
