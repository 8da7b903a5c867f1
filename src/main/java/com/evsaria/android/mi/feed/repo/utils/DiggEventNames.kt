/*
 * Maps a cell type and the current user's digg state to an event name. Types 8 and 9 get the
 * comment_ variants.
 */
package com.evsaria.android.mi.feed.repo.utils

/**
 * @Description 点赞事件名映射
 */
object DiggEventNames {


    /**
     * 获取点赞事件名
     */
    fun getDiggEventName(
        cellType: Int,
        diggByCurUser: Boolean
        ) = when (cellType) {
        8, 9 -> if(diggByCurUser) "comment_digg" else "comment_digg_cancel"
        else -> if(diggByCurUser) "digg" else "digg_cancel"
    }

}
