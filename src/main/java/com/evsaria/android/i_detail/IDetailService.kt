package com.evsaria.android.i_detail

import com.bytedance.news.common.service.manager.IService
import com.evsaria.superb.dockerbase.misc.IDockerDependency

/**
 * The detail module as the app reaches it through ServiceManager: the controller the feed hands
 * to its cells for lite (inline) items, and the notice of the app going to or from the background.
 */
interface IDetailService : IService {
    val liteItemController: IDockerDependency?

    fun onAppBackgroundSwitch(isBackground: Boolean)
}
