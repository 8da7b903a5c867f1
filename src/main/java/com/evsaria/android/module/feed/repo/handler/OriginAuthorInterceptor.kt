/*
 * Passes the originAuthor of every added ItemFeedCell to the user center's interceptAuthorAdd.
 * This happens for any list id and every time the cell is added.
 */
package com.evsaria.android.module.feed.repo.handler

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.module.feed.repo.manager.CellCache

class OriginAuthorInterceptor : CellCache.CellListHandler {
    /**
     * The service is looked up once per handler instance and reused for every add.
     */
    private val userCenterService = ServiceManager.getService(IUserCenterService::class.java)
    override fun onCellAdded(cell: AbsFeedCell, listId: String) {
        if (cell is ItemFeedCell) {
            cell.feedItem?.originAuthor?.apply {
                userCenterService.interceptAuthorAdd(this)
            }
        }
    }
}
