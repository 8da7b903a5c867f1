/*
 * Defines the listener told when a feed cell changes, plus bit-flag constants describing what
 * changed. Each ACTION_ constant occupies one bit, so several changes combine into one Int with
 * or, and hasAllActions and hasAnyAction test such a combined value. Both helpers first ask
 * PatchProxy and return its result when it reports isSupported; otherwise they run the bit tests
 * below.
 */
package com.evsaria.android.mi.feed.repo.callback

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

interface ICellListener {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val ACTION_NONE = 0
        const val ACTION_CELL_DELETE = 1
        const val ACTION_CELL_LIKE = 1 shl 1
        const val ACTION_CELL_STATUS = 1 shl 3
        const val ACTION_CELL_SHARE_COUNT = 1 shl 5
        const val ACTION_CELL_COMMENT_COUNT = 1 shl 6
        const val ACTION_CELL_FAVORITE = 1 shl 4
        const val ACTION_CELL_UPDATE_FOR_FLUTTER = 1 shl 20
        const val ACTION_CELL_UPDATE_FOR_PANGOLIN_LIVE_RENDER_SUCCESS = 1 shl 21
        const val ACTION_CELL_CREATE_FOR_FLUTTER = 1 shl 19
        const val ACTION_CELL_RECOMMEND_MERGE_CARD_ITEM_REMOVE = 1 shl 22
        const val ACTION_CELL_GROMORE_DATA_UPDATE = 1 shl 23
        const val ACTION_CELL_LYNX_DEMOTE_UPDATE = 1 shl 24
        const val ACTION_CELL_COMMENT_UPDATE = 1 shl 26
        const val ACTION_CELL_ENTER_CHECK_MODE = 1 shl 28

        /**订阅/取关Author*/
        const val ACTION_CELL_AUTHOR_FOLLOWING = 1 shl 2
        /**加入、退出圈子*/
        const val ACTION_CLUB_JOIN = 1 shl 15
        /**更新弹幕数量*/
        const val ACTION_CELL_DANMAKU_COUNT = 1 shl 18
        /**降级*/
        const val ACTION_CELL_DOWNGRADE = 1 shl 14
        /**评论cell ID替换*/
        const val ACTION_COMMENT_CELL_POST = 1 shl 9
        /**更新评论*/
        const val ACTION_COMMENT_LIKE = 1 shl 7
        /**回复cell ID替换*/
        const val ACTION_REPLY_CELL_POST = 1 shl 10
        const val ACTION_COMMENT_PUBLISH_FAILED = 1 shl 16
        /**评论成功*/
        const val ACTION_COMMENT_PUBLISH_SUCCESS = 1 shl 25
        const val ACTION_CHILD_CELL_DELETE = 1 shl 8
        /**更新stats数据*/
        const val ACTION_CELL_STATS_DATA = 1 shl 17

        const val ACTION_CELL_DROPPED = 1 shl 11
        /**负反馈*/
        const val ACTION_CELL_DISS = 1 shl 12
        /**警告*/
        const val ACTION_CELL_WARD = 1 shl 13

        const val ACTION_CELL_FEED_REWARD_UPDATE = 1 shl 27

        const val ACTION_CELL_EXIT_CHECK_MODE = 1 shl 29

        /**
         * Sets bits 0 through 15, so it covers flags up to ACTION_CLUB_JOIN (bit 15) but not those
         * from bit 16 upward, such as ACTION_COMMENT_PUBLISH_FAILED.
         */
        const val ACTION_CHANGE = 0xFFFF

        fun hasAllActions(action: Int, vararg targetActions: Int): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf(action, targetActions), this, changeQuickRedirect,
                false, 18870
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            // Each target is tested as a whole mask: with action 18 (LIKE or FAVORITE), targets 2
            // and 16 give true, while 2 and 1 give false because 18 and 1 is 0. Passing no targets
            // gives true.
            targetActions.forEach { item ->
                if (action and item != item) {
                    return false
                }
            }
            return true
        }

        fun hasAnyAction(action: Int, vararg targetActions: Int): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf(action, targetActions), this, changeQuickRedirect,
                false, 18869
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
            // Returns on the first target whose bits are all set in action. Passing no targets
            // gives false, and a target of ACTION_NONE always matches because any value and 0
            // equals 0.
            targetActions.forEach { item ->
                if (action and item == item) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * @param action 集合
     */
    fun onCellChanged(feedCell: AbsFeedCell, action: Int)

}
