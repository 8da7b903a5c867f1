package com.evsaria.superb.feedui.repo

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.utils.ContextSupplier

/** Starts the feed repository (the feed list service) once, before the home tab loads anything. */
object FeedRepoInitializer {
    @Volatile
    private var initialized = false

    @JvmStatic
    @Synchronized
    fun init() {
        if (initialized) return
        val service = ServiceManager.getService(IFeedListService::class.java) ?: return
        initialized = true
        service.init(ContextSupplier.application)
    }
}
