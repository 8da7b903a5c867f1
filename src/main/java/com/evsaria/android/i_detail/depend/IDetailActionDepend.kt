/*
 * Service contract with one method that shows a bottom action bar for a feed cell, docker context
 * and list id.
 */
package com.evsaria.android.i_detail.depend

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext

interface IDetailActionDepend: IService {

    fun showBottomActionBar(dockerContext: DockerContext, currentFeedCell: AbsFeedCell, listId: String)

}
