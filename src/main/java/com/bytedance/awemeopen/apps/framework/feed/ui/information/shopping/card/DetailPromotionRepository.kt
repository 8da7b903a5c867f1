/*
 * Fetches the promotion list for a video and caches it in memory per video, scene and author.
 * fetchDetailPromotions checks the ids and reads the session from userInfoService. It then returns
 * a fresh cached list, or calls shopService.requestPromotions and reports through the success or
 * fail lambdas. promotionCache and promotionCacheTime share keys and together decide whether an
 * entry is fresh.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.os.SystemClock
import com.bytedance.awemeopen.apps.framework.utils.isBuyWithoutCheck
import com.bytedance.awemeopen.apps.framework.utils.isSecKillGood
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.common.core.gesture.GestureController as IEcomService
import com.bytedance.awemeopen.common.promotion.PromotionService as IShopService
import com.bytedance.awemeopen.common.account.AccountService2 as IUserInfoService
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.locator.ServiceLocator

internal object DetailPromotionRepository {
    // 购物车缓存时间 ms
    private val commodityExpireDuration: Long = ShoppingCardConfig.shopCommodityExpireDuration

    // 购物车缓存
    private val promotionCache = HashMap<String, List<DetailPromotion>?>()
    private val promotionCacheTime = HashMap<String, Long>()

    // 商品服务
    private val shopService: IShopService by lazy {
        ServiceLocator.get(IShopService::class.java)
    }
    // 账号服务
    private val userInfoService: IUserInfoService by lazy {
        ServiceLocator.get(IUserInfoService::class.java)
    }

    // 获取sessionKey
    private val ecomService: IEcomService by lazy {
        ServiceLocator.get(IEcomService::class.java)
    }

    fun fetchDetailPromotions(
        awemeId: String?,
        scene: String?,
        authorId: String?,
        avoidCache: Boolean,
        success: (Pair<String, List<DetailPromotion>>) -> Unit,
        fail: (String) -> Unit
    ) {
        if (awemeId.isNullOrEmpty()) {
            fail("params error")
            return
        }
        // When getSession() returns null the apply block is skipped, so neither success nor fail
        // is called.
        userInfoService.getSession()?.apply {
            if (accessToken.isNullOrEmpty() ||
                openId.isNullOrEmpty() ||
                scene.isNullOrEmpty()
            ) {
                fail("params error")
                return
            }

            // Example: awemeId "a1", scene "feed" and a null authorId give "a1-feed-".
            val cacheKey = "$awemeId-$scene-${authorId ?: ""}"
            try {
                // 如果缓存存在且未过期，则使用缓存
                if (!avoidCache
                    && promotionCache[cacheKey] != null
                    && (SystemClock.elapsedRealtime() - (promotionCacheTime[cacheKey]
                        ?: SystemClock.elapsedRealtime()) < commodityExpireDuration)
                ) {
                    promotionCache[cacheKey]?.let { success(Pair(awemeId, it)) }
                    return
                }
            } catch (th: Throwable) {
            }

            shopService.requestPromotions(
                awemeId,
                accessToken ?: "",
                openId ?: "",
                scene ?: "",
                AoEnvironment.originAppId ?: "",
                ecomService.name,
                authorId ?: "",
                object : ValueCallback2<Pair<String, List<DetailPromotion>>?> {
                    override fun onSuccess(data: Pair<String, List<DetailPromotion>>?) {
                        try {
                            (data?.second ?: emptyList()).apply {
                                // An empty result reports an empty id and list and leaves the
                                // cache untouched.
                                if (isNullOrEmpty()) {
                                    success(Pair("", emptyList()))
                                } else {
                                    if (firstOrNull {
                                            it.isSecKillGood() || it.isBuyWithoutCheck()
                                        } != null) {
                                        // 含有秒杀好物或者直接购买好物时不缓存
                                        if (promotionCache[cacheKey] != null) {
                                            // Only the list is cleared; the old timestamp stays,
                                            // but a null entry never counts as fresh.
                                            promotionCache[cacheKey] = null
                                        }
                                    } else {
                                        promotionCache[cacheKey] = this
                                        promotionCacheTime[cacheKey] = SystemClock.elapsedRealtime()
                                    }
                                    // data is non-null here, because a null data yields the empty
                                    // list handled above.
                                    success(Pair(data!!.first, this))


                                }
                            }
                        } catch (th: Throwable) {
                        }
                    }

                    override fun onError(code: Exception?) {
                        // Falls back to "error" when the exception or its message is null.
                        fail(code?.message ?: "error")

                    }
                }
            )
        }
    }
}
