/*
 * Keeps short-play mid-roll ads in two ecpm-ranked caches, one for in-house ads fetched over HTTP
 * and one for GroMore native ads, plus a pool of handed-back ads that is served first. Loads start
 * from refreshAdCache or from a request that finds both caches empty; each fetches one ad in the
 * background and ends in the shared load callback. That callback stamps an expiry on each ad,
 * files it by isNativeAd, then re-sorts and trims both caches. getShortPlayAd takes the top
 * unexpired ad of either cache and removes it, then tops the caches up again, and createAdView
 * builds the view that matches the ad. The callback and the synchronized helpers guard the caches
 * with this instance's monitor.
 */
package com.evsaria.android.superb.m_ad.short_play.inside

import android.content.Context
import androidx.annotation.WorkerThread
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.superb.i_ad.interfaces.AdEnabledProvider
import com.evsaria.android.superb.i_ad.interfaces.IAdShortPlayDiretLiveView
import com.evsaria.android.superb.i_ad.short_play.AdLoadCallback
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdDepend
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdView
import com.evsaria.android.superb.i_gromore.IGroMoreService
import com.evsaria.android.superb.m_ad.bean.CommentAdResponse
import com.evsaria.android.superb.m_ad.bean.CommentAdResponseData
import com.evsaria.android.superb.m_ad.short_play.ShortPlayAdService
import com.evsaria.android.superb.m_ad.short_play.ShortPlayAdSsrManager
import com.evsaria.android.superb.m_ad.short_play.ShortPlayAdType
import com.evsaria.android.superb.m_ad.short_play.ui.ShortPlayDrawView
import com.evsaria.android.superb.m_ad.short_play.ui.ShortPlayDrawView2
import com.evsaria.android.superb.m_ad.short_play.ui.ShortPlayDrawView3
import com.evsaria.android.superb.m_ad.short_play.ui.ShortPlaySelfVideoDrawView
import com.evsaria.android.superb.m_ad.util.AdEventReporter2
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.gson.GsonCache
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * 短剧中插广告（站内广告 / GroMore 广告）数据管理
 */
class ShortPlayMidAdManager {

    companion object {
        private const val TAG = "MiddleInsertAdService"
    }

    /**
     * Endpoint for in-house ads; the host prefix is read once, when the manager is built.
     */
    private val recallAdUrl = NetworkConstants.getApiHostWithSlash() + "api/ad/v1/recall_ads/banner/"
    /**
     * Set while an in-house request is in flight, so a second refresh does not start another; the
     * background task clears it when it ends.
     */
    private val sideLoading = AtomicBoolean(false)
    /**
     * Same role for GroMore requests; it is cleared once the request call returns or once GroMore
     * turns out not to be configured.
     */
    private val gromoreLoading = AtomicBoolean(false)
    /**
     * In-house ads, kept sorted by effective ecpm from high to low and trimmed to sideCacheLimit
     * by sortAndTrim.
     */
    private val sideAds = CopyOnWriteArrayList<AdModel>()
    /**
     * GroMore ads, kept in the same order and trimmed to gromoreCacheLimit.
     */
    private val gromoreAds = CopyOnWriteArrayList<AdModel>()
    /**
     * Ads handed back through recacheAds; getShortPlayAd serves these before any bidding between
     * the two caches.
     */
    private val recycledAds = CopyOnWriteArrayList<AdModel>()
    /**
     * Built lazily on first use through loadAdListener. A null or empty result is only logged, so
     * failed loads leave the caches as they were.
     */
    private val loadAdListenerDelegate = lazy {
        object : AdLoadCallback {
            override fun onAdsLoaded(isInside: Boolean, ads: ArrayList<AdModel>?) {
                AppUtils.localTestLog(TAG, "${if (isInside) "loadInSideAd" else "loadInGroMore"} 返回=${ads?.size ?: 0}条广告")
                if (ads.isNullOrEmpty()) return
                // Locks the same monitor as the @Synchronized helpers, so filing, sorting and
                // trimming cannot interleave with handleClientBidding or removeExpiredAds.
                synchronized(this@ShortPlayMidAdManager) {
                for (ad in ads) {
                    // 上报无底价
                    if (ad.getEcpm() == null) {
                        val source = if (ad.isNativeAd) "inside" else "gromore"
                        AdEventReporter2.instance.reportNoPrice(source,"shortplay_mid")
                    }
                    AppUtils.localTestLog(TAG, "${if (isInside) "loadInSideAd" else "loadInGroMore"} ad name=${ad.source
                        ?: ad.pangolinAdModel?.getAdSource()} from=${ad.getAdnType()} ecpm=${getEffectiveEcpm(ad)}")
                    if (ad.isNativeAd) {
                        // In-house expiry is load time plus the configured duration. For example,
                        // a 300-second setting expires the ad 300000 ms after it arrives.
                        ad.shortPlayExpiredTime = System.currentTimeMillis() + sideCacheDurationMillis()
                        sideAds.add(ad)
                    } else {
                        // A negative GroMore duration stores -1, which tells isAdExpired to ask
                        // the ad's enabled state instead of comparing times.
                        ad.shortPlayExpiredTime =
                            if (gromoreCacheDurationMillis() >= 0) (System.currentTimeMillis() + gromoreCacheDurationMillis()) else -1
                        gromoreAds.add(ad)
                    }
                }
                // Trimming after every batch keeps only the highest-paying ads once a pool is over
                // its limit.
                sortAndTrim(sideAds, sideCacheLimit())
                sortAndTrim(gromoreAds, gromoreCacheLimit())
                }
            }

        }
    }
    private val loadAdListener by loadAdListenerDelegate

    private fun sideCacheLimit() = ShortPlayAdService.adMaxCachedCount()

    private fun gromoreCacheLimit() = ShortPlayAdService.gmAdMaxCachedCount()

    private fun sideCacheDurationMillis(): Int {
        // The configured duration is in seconds; callers add this result to currentTimeMillis.
        return ShortPlayAdService.adMaxCachedDuration() * 1000
    }

    private fun gromoreCacheDurationMillis(): Int {
        return ShortPlayAdService.gmAdMaxCachedDuration() * 1000
    }

    /**
     * For each pool in turn: drop expired ads, skip the pool if its limit is 0 or below, and
     * request one more ad if it is below the limit. For example, with a limit of 3 and 1 ad left,
     * one ad is requested. A full pool still gets one more request when isSSR is true and
     * ShortPlayAdSsrManager.isSsrEnough returns true for that type.
     */
    fun refreshAdCache(isSSR: Boolean) {
        removeExpiredAds(sideAds)
        // 站内缓存池不满
        if (sideCacheLimit() >0) {
            if (sideCacheLimit() - sideAds.size > 0) {
                AppUtils.localTestLog(TAG, "loadAdWithClearExpired: 站内缓存池不满，CacheCount=${sideCacheLimit()} | PoorSize=${sideAds.size}, 继续请求")
                loadSideAds(1)
            } else if (isSSR && ShortPlayAdSsrManager.isSsrEnough(ShortPlayAdType.INSIDE)) {
                AppUtils.localTestLog(TAG, "loadAdWithClearExpired: 未达 SSR 阈值，继续请求「站内广告」")
                loadSideAds(1)
            } else {
                AppUtils.localTestLog(TAG, "loadAdWithClearExpired: 站内缓存已满，不再请求")
            }
        }
        removeExpiredAds(gromoreAds)
        if (gromoreCacheLimit() > 0) {
            if (gromoreCacheLimit() - gromoreAds.size > 0) {
                AppUtils.localTestLog(TAG, "loadAdWithClearExpired: GroMore 缓存池不满 CacheCount=${gromoreCacheLimit()} | PoorSize=${gromoreAds.size}, 继续请求")
                loadGroMoreAds(1)
            } else if (isSSR && ShortPlayAdSsrManager.isSsrEnough(ShortPlayAdType.GROMORE)) {
                AppUtils.localTestLog(TAG, "loadAdWithClearExpired: 未达 SSR 阈值，继续请求「GroMore 广告」")
                loadGroMoreAds(1)
            } else {
                AppUtils.localTestLog(TAG, "loadAdWithClearExpired: GroMore 缓存已满，不再请求")
            }
        }
    }

    /**
     * Only ads that are still unexpired are added. They are appended with no check for duplicates
     * and no trimming, and they wait in recycledAds until getShortPlayAd takes them.
     */
    fun recacheAds(data: List<AdModel>?) {
        if (data.isNullOrEmpty()) {
            AppUtils.localTestLog(
                TAG,
                "reCacheAdModel data empty"
            )
            return
        }
        for (ad in data) {
            if (isAdExpired(ad)) {
                continue
            } else {
                recycledAds.add(ad)
            }
        }
    }

    @WorkerThread
    private fun loadSideAds(adCount: Int) {
        if (sideLoading.get()) {
            AppUtils.localTestLog(TAG, "loadInSideAd 正在加载中，不重复加载")
            return
        }
        sideLoading.set(true)
        AppUtils.localTestLog(TAG, "loadInSideAd 开始加载")
        // The request, parsing and callback all run on CancelableTaskManager, and sideLoading is
        // cleared at the end of that task.
        CancelableTaskManager.inst().commit {
            try {
                val resultJson = HttpService.with(recallAdUrl)
                    .params(hashMapOf("rit" to "49083", "ad_count" to adCount.toString()))
                    .doGet()
                val response = parseCommentAdResponse(resultJson)
                AppUtils.localTestLog(TAG, "接口成功=${response.isSuccess}, 返回广告数量=${response.data?.commentAdList?.size}")
                // Each returned item is tagged with the same rit value that was sent in the
                // request.
                val commentAdList = response.data?.commentAdList?.also {
                    for (item in it) {
                        item.rit = "49083"
                    }
                }
                if (response.isSuccess) {
                    if (commentAdList.isNullOrEmpty()) {
                        // 返回空广告集合
                        loadAdListener.onAdsLoaded(true, null)
                    } else {
                        loadAdListener.onAdsLoaded(true, commentAdList.toAdModels())
                        // Only a successful, non-empty batch is counted as sent for the SSR tally.
                        countAdTypes(commentAdList)
                    }
                } else {
                    loadAdListener.onAdsLoaded(true, null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Network or parse failures end in an empty callback, so the flag below is still
                // cleared.
                loadAdListener.onAdsLoaded(true, null)
            }
            sideLoading.set(false)
        }
    }

    @WorkerThread
    private fun loadGroMoreAds(adCount: Int) {
        if (gromoreLoading.get()) {
            AppUtils.localTestLog(TAG, "loadInGroMore 正在加载中，不重复加载")
            return
        }
        gromoreLoading.set(true)
        val gromoreService = ServiceManager.getService(IGroMoreService::class.java)
        // GroMore is asked only once its config has loaded; otherwise the flag is released at once
        // and this refresh requests nothing.
        if (gromoreService?.configSuccess() == true) {
            requestGroMoreAds(adCount)
        } else {
            //融合未初始化完成
            AppUtils.localTestLog(TAG, "loadInGroMore 融合未初始化完成")
            gromoreLoading.set(false)
        }
    }

    private fun requestGroMoreAds(adCount: Int) {
        AppUtils.localTestLog(TAG, "loadInGroMoreAd 开始加载")
        try {
            // Results arrive in the lambda and go to the same callback as in-house ads, with
            // isInside false; only non-empty successful batches are counted for SSR.
            ServiceManager.getService(IGroMoreService::class.java)?.getNativeAd(adCount, null, ShortPlayAdService.getGmMidRit()) { result, ads ->
                if (!result || ads.isNullOrEmpty()) {
                    loadAdListener.onAdsLoaded(false, null)
                } else {
                    loadAdListener.onAdsLoaded(false, ads)
                    countAdTypes(ads)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            loadAdListener.onAdsLoaded(false, null)
        }
        gromoreLoading.set(false)
    }

    fun getShortPlayAd(): AdModel? {
        // Recycled ads take priority over bidding. Expired recycled ads are dropped first, so the
        // two pools are used once no usable recycled ad remains.
        removeExpiredAds(recycledAds)
        // recycledAds was just purged, so a non-empty pool normally holds a usable ad. If its last
        // ad expires before the pick, the result is null and neither cache is consulted.
        val isInterceptSuppress = recycledAds.isNotEmpty()
        val adModel: AdModel? = if (isInterceptSuppress) {
            recycledAds.firstOrNull { !isAdExpired(it) }?.also {
                // 出
                recycledAds.remove(it)
            }
        } else if (sideAds.isEmpty() && gromoreAds.isEmpty()) {
            // When both caches are empty, this call starts a load for each pool that has a
            // positive limit and returns null; the loaded ads serve later calls.
            if (sideCacheLimit() > 0) {
                // 空缓存并主动拉取
                loadSideAds(1)
            }
            if (gromoreCacheLimit() > 0) {
                loadGroMoreAds(1)
            }
            AppUtils.localTestLog(TAG, "cachedInSideAdPoor and cachedGroMoreAdPoor is empty")
            null
        } else {
            // 处理客户端竞价
            handleClientBidding().also {
                // 刷新缓存池
                refreshAdCache(true)
            }
        }

        if (adModel == null) {
            // Every call that returns no ad is reported.
            AdEventReporter2.instance.reportNullPrice("shortplay_mid")
        } else {
            AppUtils.localTestLog(TAG, "getShortPlayAdData 返回广告, name=${adModel.source ?: adModel.pangolinAdModel?.getAdSource()}")
        }

        return adModel
    }

    /**
     * Compares the first unexpired ad of each cache. The caches are sorted by ecpm, so these are
     * the best ads still valid. If only one ad exists it wins; if both exist the higher effective
     * ecpm wins, and a tie goes to the in-house ad. The winner is removed from its pool. Expired
     * ads ahead of it are skipped here and purged later by removeExpiredAds.
     */
    @Synchronized
    private fun handleClientBidding(): AdModel? {
        val insideAd = sideAds.firstOrNull { !isAdExpired(it) }
        val gromoreAd = gromoreAds.firstOrNull { !isAdExpired(it) }
        val chosenAd = if (insideAd == null || gromoreAd == null) {
            if (insideAd == null && gromoreAd == null) {
                AppUtils.localTestLog(TAG, "handleClientBidding, 无有效广告")
                return null
            } else {
                if (gromoreAd != null) {
                    AppUtils.localTestLog(TAG, "handleClientBidding, 无有效站内广告，出 GroMore 广告, ecpm=${getEffectiveEcpm(gromoreAd)}")
                    gromoreAds.remove(gromoreAd)
                    gromoreAd
                } else {
                    AppUtils.localTestLog(TAG, "handleClientBidding, 无有效 GroMore 广告，出站内, ecpm=${getEffectiveEcpm(insideAd!!)}")
                    sideAds.remove(insideAd)
                    insideAd
                }
            }
        } else {
            if (getEffectiveEcpm(insideAd) >= getEffectiveEcpm(gromoreAd)) {
                AppUtils.localTestLog(TAG, "handleClientBidding, 站内胜出, ecpm=${getEffectiveEcpm(insideAd)}")
                sideAds.remove(insideAd)
                insideAd
            } else {
                AppUtils.localTestLog(TAG, "handleClientBidding, GroMore 胜出, ecpm=${getEffectiveEcpm(gromoreAd)}")
                gromoreAds.remove(gromoreAd)
                gromoreAd
            }
        }
        return chosenAd
    }

    /**
     * 根据广告类型创建短剧广告视图
     */
    fun createAdView(context: Context, ad: AdModel, adDepend: IShortPlayAdDepend): IShortPlayAdView? {
        // In-house ads with live info and enter method live_cell use the live SDK view, and yield
        // null if that view is not an IShortPlayAdView. Other ads with live info use
        // ShortPlayDrawView, ads without it use ShortPlayDrawView2, and GroMore ads go to
        // createGroMoreAdView.
        return if (ad.isNativeAd) {
            if (!ad.saasLiveInfo.isNullOrEmpty()) {
                if (ad.enterMethod == "live_cell") {
                    val liveSaasService = ServiceManager.getService(ILiveSaasService::class.java)
                    liveSaasService?.getDirectLiveView(context)?.also {
                        (it as? IAdShortPlayDiretLiveView)?.bindData(ad, adDepend)
                    } as? IShortPlayAdView
                } else {
                    ShortPlayDrawView(context).also {
                        it.bindAd(ad, adDepend)
                    }
                }
            } else
                ShortPlayDrawView2(context).also {
                    it.bind(ad, adDepend)
                }
        } else {
            createGroMoreAdView(context, ad, adDepend)
        }
    }

    /**
     * Null or empty input, and any exception, yield emptyResponse. A missing code reads as -1. A
     * missing or empty data object or ad_item array returns code and message with no data. Items
     * that fail to parse are skipped, and data is set only when at least one item parsed.
     */
    private fun parseCommentAdResponse(json: String?): CommentAdResponse {
        if (json.isNullOrEmpty()) {
            return CommentAdResponse.emptyResponse()
        }
        try {
            val result = CommentAdResponse()
            val rspJson = JSONObject(json)
            result.code = rspJson.optInt("code", -1)
            result.message = rspJson.optString("message", "")
            val dataStr = rspJson.optJSONObject("data") ?: return result
            if (dataStr.length() <= 0) return result
            val adItems = dataStr.optJSONArray("ad_item") ?: return result
            if (adItems.length() < 1) {
                return result
            }
            val itemsLength = adItems.length()
            val adList = ArrayList<CommentAdModel>()
            for (i in 0 until itemsLength) {
                val json = adItems.get(i)?.toString() ?: continue
                if (json.isEmpty()) continue
                val commentAdModel1 = parseCommentAdModel(json) ?: continue
                // dynamic_ad 以原始 json 字符串单独保存
                commentAdModel1.lynxDynamicAdStr = extractDynamicAd(json)
                adList.add(commentAdModel1)
            }
            if (adList.isNotEmpty()) {
                val returnData = CommentAdResponseData()
                val trueModel =
                    ArrayList<CommentAdModel>().also {
                        it.addAll(adList)
                    }
                returnData.commentAdList = trueModel
                result.data = returnData
            }
            return result
        } catch (e: Throwable) {
            e.printStackTrace()
            return CommentAdResponse.emptyResponse()
        }
    }

    /**
     * Returns null for null input, an empty object, a missing dynamic_ad key or malformed JSON.
     */
    private fun extractDynamicAd(json: String?): String? {
        if(json == null) return null
        return try {
            val jsonObject = JSONObject(json)
            if (jsonObject.length() < 1) {
                return null
            }
            val dynamicAd = jsonObject.opt("dynamic_ad") ?: return null
            dynamicAd.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    private fun parseCommentAdModel(json: String?): CommentAdModel? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            // Returns null on any Gson failure, so the caller skips that item.
            GsonCache.inst().gson.fromJson<CommentAdModel>(json, CommentAdModel::class.java as Type)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns a fresh list with the same objects. An ad with live info gets localLiveInfo set by
     * the live service's parse callback, keyed by its enterMethod, or by an empty string when
     * enterMethod is null.
     */
    private fun List<CommentAdModel>?.toAdModels(): ArrayList<AdModel> {
        val result = ArrayList<AdModel>()
        if (this.isNullOrEmpty()) {
            return result
        }
        for (each in this) {
            val liveInfo = each.saasLiveInfo
            if (!liveInfo.isNullOrEmpty()) {
                val liveSaasService = ServiceManager.getService(ILiveSaasService::class.java)
                liveSaasService?.parseLiveInfo(liveInfo, each.enterMethod.orEmpty()) {
                    each.localLiveInfo = it
                }
            }
            result.add(each)
        }
        return result
    }

    private fun createGroMoreAdView(context: Context, ad: AdModel, adDepend: IShortPlayAdDepend): IShortPlayAdView? {
        // Only GroMore ads with a pangolin model and video content get a view. A valid video URL
        // selects ShortPlayDrawView3 and any other video ad selects ShortPlaySelfVideoDrawView;
        // non-video ads yield null.
        ad.pangolinAdModel ?: return null
        if (AdModel.isVideoAd(ad)) {
            // 视频广告
            if (AdModel.isVideoUrlValid(ad)) {
                return ShortPlayDrawView3(context).also {
                    it.bind(ad, adDepend)
                }
            } else {
                return ShortPlaySelfVideoDrawView(context).also {
                    it.bind(ad, adDepend)
                }
            }
        }
        AppUtils.localTestLog(TAG, "loadInGroMore is not videoAd")
        return null
    }

    private fun isAdExpired(ad: AdModel): Boolean {
        // In-house ads expire purely by time. GroMore ads with a stored time of 0 or more expire
        // by time too, while those stored as -1 count as expired only when their pangolin model is
        // an AdEnabledProvider that reports disabled; any other model never expires.
        val isExpired = if (ad.isNativeAd) {
            ad.shortPlayExpiredTime < System.currentTimeMillis()
        } else {
            if (ad.shortPlayExpiredTime >= 0) {
                ad.shortPlayExpiredTime < System.currentTimeMillis()
            } else {
                (ad.pangolinAdModel as? AdEnabledProvider)?.isEnabled == false
            }
        }
        if (isExpired) {
            AppUtils.localTestLog(
                TAG,
                "广告过期，name=${ad.source ?: ad.pangolinAdModel?.getAdSource()}, " +
                        "过期时长=${(System.currentTimeMillis() - ad.shortPlayExpiredTime) / 1000}"
            )
        }
        return isExpired
    }

    @Synchronized
    private fun removeExpiredAds(ads: CopyOnWriteArrayList<AdModel>) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing during the loop does not
        // throw.
        for (ad in ads) {
            if (isAdExpired(ad)) {
                ads.remove(ad)
            }
        }
    }

    @Synchronized
    private fun sortAndTrim(ads: CopyOnWriteArrayList<AdModel>, limit: Int) {
        val ecpmSortedAdList = ArrayList<AdModel>()
        ecpmSortedAdList.addAll(ads)
        ecpmSortedAdList.sortWith(
            Comparator { o1, o2 ->
                getEffectiveEcpm(o2).compareTo(getEffectiveEcpm(o1))
            }
        )
        ads.clear()
        ads.addAll(ecpmSortedAdList.take(limit))
    }

    /**
     * Counts ads as in-house or GroMore by isNativeAd and adds each non-zero count to the SSR
     * tally, which refreshAdCache consults through isSsrEnough.
     */
    private fun countAdTypes(ads: List<AdModel>?) {
        if (ads.isNullOrEmpty()) {
            return
        }
        var nativeCount = 0
        var pangolinCount = 0
        for (ad in ads) {
            if (ad.isNativeAd) {
                ++nativeCount
            } else {
                ++pangolinCount
            }
        }
        if (nativeCount > 0) ShortPlayAdSsrManager.addSendCount(ShortPlayAdType.INSIDE, nativeCount)
        if (pangolinCount > 0) ShortPlayAdSsrManager.addSendCount(
            ShortPlayAdType.GROMORE,
            pangolinCount
        )
    }

    /**
     * Forwards shown ads to the SSR tally; null is ignored.
     */
    fun recordAdUsage(model: AdModel?) {
        model?.apply {
            ShortPlayAdSsrManager.recordAdShow(this)
        }
    }

    fun getEffectiveEcpm(adModel: AdModel): Double {
        return if (adModel.isNativeAd)
            // In-house ads with no ecpm, or an ecpm of 0 or below, rank as 9999.0 and beat most
            // GroMore bids. A GroMore ad with no ecpm ranks as 0.0.
            adModel.getEcpm()?.toDouble()?.takeIf { it > 0 } ?: 9999.0
        else
            adModel.getEcpm()?.toDouble() ?: 0.0
    }

    /**
     * Looks at the best ad without removing it. When both caches have no valid ad, a non-SSR
     * refresh starts and the result is null.
     */
    fun getCurrentBestAd(): AdModel? {
        val sideAd = sideAds.firstOrNull { !isAdExpired(it) }
        val gromoreAd = gromoreAds.firstOrNull { !isAdExpired(it) }
        val chosenAd = if (sideAd == null && gromoreAd == null) {
            refreshAdCache(false)
            return null
        } else {
            // A missing ad scores -1.0, so the other pool's ad wins. For example, no in-house ad
            // against a GroMore ecpm of 0.0 still picks the GroMore ad.
            val sideEcpm = sideAd?.let { getEffectiveEcpm(it) } ?: 0.toDouble() - 1.0
            val gromoreEcpm = gromoreAd?.let { getEffectiveEcpm(it) } ?: 0.toDouble() - 1.0
            if (sideEcpm >= gromoreEcpm) sideAd else gromoreAd
        }
        AppUtils.localTestLog(TAG, "getCurrentBestAd, 当前缓存池最高价广告, ecpm=${chosenAd?.let { getEffectiveEcpm(it) }} from ${chosenAd?.getAdnType()}")
        return chosenAd
    }
}
