/*
 * Holds a shopping card's display state as separate observable holders: image request, current and
 * original price, tags, an assured flag, promotions, an expanded flag and a loaded flag. It also
 * holds refresh and click signals that carry only Unit. Each setter or trigger writes one holder,
 * and the matching observe method subscribes to that same holder, so producers and observers meet
 * only through this object. No holder gets an initial value here, and no setter checks or combines
 * its input.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.infra.base.image.ImageRequest2

class ShoppingCardElement3 : ElementModel() {

    private val imageOptions = ObservableData<ImageRequest2>()
    /**
     * First is the current price and second the original price. Either may be null, and
     * setPriceInfo always replaces both together.
     */
    private val priceInfo = ObservableData<Pair<String?, String?>>()
    private val tags = ObservableData<List<String>>()
    private val assured = ObservableData<Boolean>()
    /**
     * Unlike the other holders, this one's type allows null, so setPromotions(null) is stored as
     * is.
     */
    private val promotions = ObservableData<List<DetailPromotion>?>()

    /**
     * Carries no data, so writing Unit is the signal itself and observers must act on the call,
     * not on the value.
     */
    private val refreshEvent = ObservableData<Unit>()
    fun triggerRefresh() {
        refreshEvent.value = Unit
    }

    fun observeRefresh(observer: Observer<Unit>) {
        refreshEvent.observe(observer)
    }

    private val expanded = ObservableData<Boolean>()

    fun observeExpanded(observer: Observer<Boolean>) {
        expanded.observe(observer)
    }

    fun setExpanded(event: Boolean) {
        expanded.value = event
    }

    /**
     * A second Unit signal, separate from refreshEvent. triggerClick is the only method in this
     * class that writes it.
     */
    private val clickEvent = ObservableData<Unit>()
    fun triggerClick() {
        clickEvent.value = Unit
    }

    fun observeClick(observer: Observer<Unit>) {
        clickEvent.observe(observer)
    }

    fun setPromotions(promotion: List<DetailPromotion>?) {
        promotions.value = promotion
    }

    fun observePromotions(observer: Observer<List<DetailPromotion>?>) {
        promotions.observe(observer)
    }

    private val loaded = ObservableData<Boolean>()
    fun setLoaded(event : Boolean) {
        loaded.value = event
    }

    fun observeLoaded(observer: Observer<Boolean>) {
        loaded.observe(observer)
    }

    fun setAssured(assured: Boolean) {
        this.assured.value = assured
    }

    fun observeAssured(observer: Observer<Boolean>) {
        this.assured.observe(observer)
    }

    fun setImageOptions(options: ImageRequest2) {
        imageOptions.value = options
    }

    fun observeImageOptions(observer: Observer<ImageRequest2>) {
        imageOptions.observe(observer)
    }

    fun setPriceInfo(price : String?, originPrice : String?) {
        priceInfo.value = price to originPrice
    }

    fun observePriceInfo(observer: Observer<Pair<String?, String?>>) {
        priceInfo.observe(observer)
    }

    fun setTags(tags: List<String>) {
        this.tags.value = tags
    }

    fun observeTags(observer: Observer<List<String>>) {
        this.tags.observe(observer)
    }
}
