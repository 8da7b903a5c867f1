package com.evsaria.android.module.feed.repo.utils

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.NoteFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.VideoFeedItem
import com.evsaria.android.mi.publish.bean.ItemBean
import com.evsaria.android.mi.publish.bean.VideoMedia
import com.evsaria.android.mi.usercenter.model.UserInfo

/**
 * Builds the feed item a just-published bean shows as, before the server has it: a video item for a
 * video, else a note; its id is the bean's fake id, its author the publishing user.
 */
object FeedDataConverter {
    fun createFeedItem(publishBean: ItemBean, user: UserInfo?): AbsFeedItem {
        val item: AbsFeedItem = if (publishBean.media is VideoMedia) VideoFeedItem() else NoteFeedItem()
        item.itemId = publishBean.fakeId
        item.itemType = if (publishBean.media is VideoMedia) 2 else 1
        item.text = publishBean.text
        item.content = publishBean.text
        item.author = user
        item.createTime = System.currentTimeMillis() / 1000L
        return item
    }
}
