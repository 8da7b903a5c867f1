/*
 * Carries shopping card events between parts of the feed UI through four ObservableData channels.
 * Each post or trigger method wraps its arguments and sets the value on one channel. The matching
 * observe method registers an observer on that same channel, so sender and receiver must use the
 * pair for the same event.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion

class ShoppingCardViewModel : ElementEvent() {
    // 刷新事件
    private val refreshEvent = ObservableData<Unit>()

    /**
     * Refresh carries no data; Unit only signals that an update happened.
     */
    fun triggerRefresh() {
        refreshEvent.setValue(Unit)
    }

    fun observeRefresh(observer: Observer<Unit>) {
        refreshEvent.observe(observer)
    }

    /**
     * Pairs the promotion with its position so observers receive both in one value.
     */
    private val promotionPositionEvent = ObservableData<Pair<DetailPromotion, Int>>()

    fun postPromotionPosition(promotion: DetailPromotion, position: Int) {
        promotionPositionEvent.setValue(Pair(promotion, position))
    }

    fun observePromotionPosition(observer: Observer<Pair<DetailPromotion, Int>>) {
        promotionPositionEvent.observe(observer)
    }

    private val promotionEvent = ObservableData<DetailPromotion>()

    fun postPromotion(promotion: DetailPromotion) {
        promotionEvent.setValue(promotion)
    }

    fun observePromotion(observer: Observer<DetailPromotion>) {
        promotionEvent.observe(observer)
    }

    private val promotionPositionChangedEvent = ObservableData<Pair<DetailPromotion, Int>>()

    fun postPromotionPositionChanged(promotion: DetailPromotion, position: Int) {
        promotionPositionChangedEvent.setValue(Pair(promotion, position))
    }

    fun observePromotionPositionChanged(observer: Observer<Pair<DetailPromotion, Int>>) {
        promotionPositionChangedEvent.observe(observer)
    }
}
