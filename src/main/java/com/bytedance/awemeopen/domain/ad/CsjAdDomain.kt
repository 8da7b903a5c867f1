/*
 * Loads ads through an optional ad service and caches each successfully loaded handler under a
 * page key. createAdView and getAdExtras then read that cache, so loadAd must run first for a key
 * or both return null.
 */
package com.bytedance.awemeopen.domain.ad

import android.content.Context
import com.bytedance.awemeopen.ad.serviceapi.AoAdHandler
import com.bytedance.awemeopen.ad.serviceapi.AoCsjAdService
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.bdp.bdpbase.manager.BdpManager

class CsjAdDomain {
	private val domainName = "CsjAdDomain"
	/**
	 * Looked up once at construction; when it is null, every check returns false and loads do
	 * nothing.
	 */
	private val adService: AoCsjAdService? = BdpManager.getInst().getService<AoCsjAdService>(AoCsjAdService::class.java)
    private val adHandlerCache = HashMap<String, AoAdHandler>()

	fun shouldShowAd(aweme: Aweme): Boolean {
		if (!isAvailable()) return false
		return aweme.isAd() && aweme.getRawAdData() != null
	}

    fun isAvailable(): Boolean {
        return adService != null
    }

    fun createAdView(context: Context, pageKey: String): AdInfo2? {
        return adHandlerCache[pageKey]?.createAdView(context)?.let {
            CsjAdViewWrapper(it)
        }
    }

    fun loadAd(context: Context?, pageKey: String, scene: CsjAdScene, width: Int, height: Int) {
        adService?.loadAd(context, AdSceneMapper.toAdType(scene), width, height)?.let {
            // Only status 1 is cached; any other result leaves an earlier handler for this key in
            // place.
            if (it.getStatus() == 1) {
                adHandlerCache[pageKey] = it
            }
        }
    }

	fun getAdExtras(pageKey: String): Map<String, String>? {
		// Yields a one-entry map under "union_ad_req", or null when no handler is cached or the
		// handler has no union request.
		return adHandlerCache[pageKey]?.getUnionAdRequest()?.let {
			mapOf("union_ad_req" to it)
		}
	}

    /**
     * After clearing, createAdView and getAdExtras return null for every key until loadAd succeeds
     * again.
     */
    fun clearCache() {
        adHandlerCache.clear()
    }

}
