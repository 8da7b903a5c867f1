/*
 * Declares a releasable, lifecycle-aware service that requests promotions for a product and
 * delivers them through a callback.
 */
package com.bytedance.awemeopen.common.promotion

import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2

interface PromotionService : LifecycleListener, Releasable {

	/**
	 * All seven request values are non-null strings, and the result is a nullable Pair of a String
	 * and a DetailPromotion list.
	 */
	fun requestPromotions(
		productId: String,
		source: String,
		authorId: String,
		tag: String,
		templateType: String,
		adId: String,
		userId: String,
		callback: ValueCallback2<Pair<String, List<DetailPromotion>>?>
	)

}
