/*
 * Turns a promotion request for a video into a call to the promotion fetcher. It reports the video
 * id paired with its promotions list, null, or the error to a two-way callback.
 */
package com.bytedance.awemeopen.appserviceimpl.shop

import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.common.promotion.PromotionService as PromotionServiceApi
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2
import com.bytedance.awemeopen.domain.promotion.PromotionFetcher
import com.bytedance.awemeopen.infra.base.task.AoPool

class ShopPromotionService : PromotionServiceApi {

    /**
     * The class holds no fields, so release has nothing to free.
     */
    override fun onRelease() = Unit

    override fun requestPromotions(
        awemeId: String,
        accessToken: String,
        openId: String,
        authorOpenId: String,
        hostAppId: String,
        ecomSDKVersion: String,
        enterFrom: String,
        callback: ValueCallback2<Pair<String, List<DetailPromotion>>?>
    ) {
        // Fetch in the background, then deliver the outcome on the front thread
        AoPool.postTask {
            // Blocking fetch with all request fields. The second element of the returned pair
            // carries the result that is unpacked below.
            val result = PromotionFetcher.fetchPromotion(
                awemeId,
                accessToken,
                openId,
                authorOpenId,
                hostAppId,
                ecomSDKVersion,
                enterFrom
            )
            AoPool.postFront {
                result.second.onResult(
                    { data ->
                        val list = data.promotions
                        // A response without a promotions list still counts as success but
                        // delivers null. Callers must handle a null pair as well as a possibly
                        // empty list.
                        if (list != null) {
                            // The awemeId from the request is paired with the list, so the
                            // callback can tell which video the promotions belong to.
                            callback.onSuccess(awemeId to list)
                        } else {
                            callback.onSuccess(null)
                        }
                    },
                    { error, _ ->
                        callback.onError(error)
                    }
                )
            }
        }
    }
}
