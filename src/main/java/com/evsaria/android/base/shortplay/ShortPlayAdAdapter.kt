/*
 * Implements the short play module's AdDepend by forwarding each call to IShortPlayAdService. Ads
 * travel as ShortPlayAdWrapper items: the service's ad model is wrapped when handed out and
 * unwrapped when it comes back, while other FeedItem types reach the service as null or are
 * dropped. View creation wraps the service view and routes its events to the caller's ViewCallback
 * through ShortPlayAdDepend.
 */
package com.evsaria.android.base.shortplay

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.sp_module.shortplay.depend.AdDepend
import com.evsaria.android.sp_module.shortplay.depend.FeedItem
import com.evsaria.android.sp_module.shortplay.depend.ItemViewHolder
import com.evsaria.android.sp_module.shortplay.depend.ViewCallback
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdService

class ShortPlayAdAdapter: AdDepend {
    /**
     * A getter rather than a stored field, so each access looks the service up from ServiceManager
     * again.
     */
    private val adService: IShortPlayAdService
        get() = ServiceManager.getService(IShortPlayAdService::class.java)

    override fun getCurrentItem(): FeedItem? {
        return adService.getShortPlayAdData()?.let { ShortPlayAdWrapper(it) }
    }

    override fun setItems(ads: List<FeedItem>) {
        // Items that are not wrappers are dropped, so the service receives only the ad models of
        // wrapped ads; an empty input passes an empty list.
        adService.notifyRecyclerAdMode(ads.filter { it is ShortPlayAdWrapper }.mapNotNull { ((it) as? ShortPlayAdWrapper)?.adModel })
    }

    override fun indexOf(ad: FeedItem?): Int {
        return adService.forceWatchTime((ad as? ShortPlayAdWrapper)?.adModel)
    }

    override fun getCount(): Int {
        return adService.startPos()
    }

    override fun getStartIndex(): Int {
        return adService.adGap()
    }

    override fun hasMore(): Boolean {
        return adService.isUseNewAdGap()
    }

    override fun bindItem(ad: FeedItem?, position: Int, firstResume: Boolean, index: Int) {
        adService.logMiddleInsertAdShow((ad as? ShortPlayAdWrapper)?.adModel, position, firstResume, index)
    }

    override fun removeItem(ad: FeedItem?) {
        adService.onAdShow((ad as? ShortPlayAdWrapper)?.adModel)
    }

    override fun createViewHolder(
        context: Context,
        ad: FeedItem,
        callback: ViewCallback
    ): ItemViewHolder? {
        // A non-wrapper item, or a null view from the service, yields no view holder.
        return if (ad is ShortPlayAdWrapper) {
            adService.getShortPlayView(context, ad.adModel, ShortPlayAdDepend(context, ad, callback))?.let {
                ShortPlayAdViewWrapper(it)
            }
        } else {
            null
        }
    }

    override fun getEndIndex(): Int {
        return adService.forceAdGap()
    }
}
