package com.evsaria.android.module.feed.repo.utils

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.superb.i_gromore.IGroMoreService
import com.evsaria.android.superb.i_gromore.model.AdCellCache
import com.evsaria.android.superb.i_gromore.model.AdRequestInfo

/** Hands a feed page's GroMore meta (its ad cells and rit) to the GroMore service, which loads those ads. */
object GromoreMetaSender {
    fun send(session: AdRequestInfo?, cells: AdCellCache?) {
        ServiceManager.getService(IGroMoreService::class.java)?.loadAd(session, cells)
    }
}
