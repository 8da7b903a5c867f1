/*
 * Holds per-key state for loading comment ads on behalf of an AdExtras handler. Sparse arrays keep
 * cached responses, loaded and requested flags, request counts and an index map. Gson is created
 * lazily, and the ad and live services are looked up once at construction. Messages sent through
 * the main-looper handler arrive at handleMsg.
 */
package com.evsaria.android.superb.m_ad.util

import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.gson.Gson
import com.evsaria.android.i_live_saas.LiveSaasInfoLite
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.interfaces.AdExtrasHolder
import com.evsaria.android.superb.m_ad.bean.CommentAdResponse

class CommentAdLoader(commentDataHandler: AdExtrasHolder.AdExtras) : WeakHandler.IHandler, AdExtrasHolder {

    private val handler : AdExtrasHolder.AdExtras = commentDataHandler
    /**
     * Bound to the main looper, so any message sent through it is delivered to handleMsg on the UI
     * thread.
     */
    private val uiHandler : WeakHandler = WeakHandler(Looper.getMainLooper(), this)

    private val adCache : SparseArray<CommentAdResponse> = SparseArray()
    private val adLoadedFlags : SparseBooleanArray = SparseBooleanArray()
    private val adRequestFlags : SparseBooleanArray = SparseBooleanArray()
    private val adRequestCounts : SparseIntArray = SparseIntArray()
    private val adIndexMap : SparseIntArray = SparseIntArray()
    /**
     * Gson is built only on first access and then reused for the life of this loader.
     */
    private val gson : Gson by lazy {
        Gson()
    }
    /**
     * Both services are looked up once when the loader is built and are nullable, so every use has
     * to handle a missing service.
     */
    private var adService : IAdService? = ServiceManager.getService(IAdService::class.java)
    private var liveSaasService : ILiveSaasService? = ServiceManager.getService(ILiveSaasService::class.java)

    /**
     * Volatile, so a reassigned lock object becomes visible to other threads.
     */
    @Volatile
    private var lock = Any()

    override fun handleMsg(msg: Message) {
    }

    /**
     * When invoked with the lite live info, it writes that info straight onto the CommentAdModel
     * it wraps, changing that model in place.
     */
    private class LiveSaasInfoCallback(
            private val itemAd: CommentAdModel
    ) : Function1<LiveSaasInfoLite, Unit> {
        override fun invoke(liteInfo: LiveSaasInfoLite) {
            itemAd.localLiveInfo = liteInfo
        }
    }

    companion object {

        private val TAG = CommentAdLoader::class.java.simpleName
    }
}
