/*
 * Decides whether a tap on a feed cell's action area is blocked, showing a system toast and
 * returning true when it is. Checks run in order and the first match wins: a null cell or cell
 * type 26 is never blocked, then a failed publish blocked by the author stops comment taps, then
 * any unfinished publish state stops every tap, then a frozen cell stops the listed actions.
 */
package com.evsaria.android.base.utils

import android.content.Context

import com.evsaria.android.base.R
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.publish.bean.PublishBean
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.superb.i_feedui_common.DefaultActionArea

object FeedClickInterceptor {

    fun shouldInterceptClick(context: Context?, cell: AbsFeedCell?, actionArea: Int): Boolean {
        if (cell == null) {
            return false
        }

        if (cell.cellType == 26) {
            return false
        }

        //作者禁止评论时拦截评论点击
        if (cell.publishStatus == AbsFeedCell.PUBLISH_STATUS_FAIL &&
            cell.publishErrorCode == PublishBean.ERROR_BLOCK_BY_AUTHOR && actionArea == DefaultActionArea.COMMENT
        ) {
            // With a null context the tap is still blocked, only without a toast.
            context?.let {
                ToastManager.showSystemToast(it, R.string.toast_forbid_comment_by_author)
            }
            return true
        }

        //当前发布状态下禁止操作
        if (!(cell.publishStatus == AbsFeedCell.PUBLISH_STATUS_NOT_FAKE || cell.publishStatus == AbsFeedCell.PUBLISH_STATUS_SUCCESS
                    || cell.publishStatus == AbsFeedCell.PUBLISH_STATUS_FAIL)
        ) {
            // Reached for any status other than not-fake, success or fail, whatever the action
            // area; a failed cell passes here, since only its comment tap was handled above.
            context?.let {
                ToastManager.showSystemToast(it, R.string.toast_fake_forbid_touch)
            }
            AppLogDebugUtil.log("click_intercept", "publish ${cell.cellId} $actionArea")
            return true
        }

        //冻结Cell，其它操作禁止
        if (FeedCellUtils.isBlocked(cell) && context != null) {
            // Frozen cells are blocked only when a context is present; comment and any area not
            // listed below fall through to false.
            when (actionArea) {
                DefaultActionArea.LIKE, DefaultActionArea.DISLIKE, DefaultActionArea.REPLY,
                DefaultActionArea.SHARE, DefaultActionArea.FAVORITE, DefaultActionArea.DOWNLOAD,
                DefaultActionArea.FORWARD, DefaultActionArea.REPORT, DefaultActionArea.FOLLOW -> {
                    ToastManager.showSystemToast(
                        context,
                        FeedCellUtils.getFrozenToast(cell)
                    )
                    AppLogDebugUtil.log("click_intercept", "frozen ${cell.cellId} $actionArea")
                    return true
                }
            }
        }


        return false
    }


}
