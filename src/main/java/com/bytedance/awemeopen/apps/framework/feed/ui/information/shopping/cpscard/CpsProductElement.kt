/*
 * Holds the product fields a CPS shopping card displays, each in its own observable holder with a
 * set method that writes it and an observe method that subscribes to it. CpsShoppingCardElement
 * fills every field in bindData before showing the card. Prices arrive already formatted as
 * strings, and only the title may be null.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

class CpsProductElement : ElementModel() {

    private val imageUrlsLiveData = ObservableData<List<String>>()
    fun setImageUrls(urlList: List<String>) {
        imageUrlsLiveData.value = urlList
    }
    fun observeImageUrls(observer: Observer<List<String>>) {
        imageUrlsLiveData.observe(observer)
    }

    private val titleLiveData = ObservableData<String?>()
    fun setTitle(title: String?) {
        titleLiveData.value = title
    }
    fun observeTitle(observer: Observer<String?>) {
        titleLiveData.observe(observer)
    }

    /**
     * Bundles the tag list with the shop name so both arrive in one update.
     */
    private val productDescLiveData = ObservableData<CpsShoppingCardData>()
    fun setProductDesc(productDesc: CpsShoppingCardData) {
        productDescLiveData.value = productDesc
    }

    fun observeProductDesc(observer: Observer<CpsShoppingCardData>) {
        productDescLiveData.observe(observer)
    }

    private val priceLiveData = ObservableData<String>()
    fun setPrice(price: String) {
        priceLiveData.value = price
    }
    fun observePrice(observer: Observer<String>) {
        priceLiveData.observe(observer)
    }

    /**
     * Empty string when there is no coupon. Otherwise it is the full price with a leading "¥".
     */
    private val originPriceLiveData = ObservableData<String>()
    fun setOriginPrice(originPrice: String) {
        originPriceLiveData.value = originPrice
    }

    fun observeOriginPrice(observer: Observer<String>) {
        originPriceLiveData.observe(observer)
    }

    /**
     * Amount saved by the coupon, with no currency sign. Empty string when there is no coupon.
     */
    private val allowancePriceLiveData = ObservableData<String>()
    fun setAllowancePrice(allowancePrice: String) {
        allowancePriceLiveData.value = allowancePrice
    }
    fun observeAllowancePrice(observer: Observer<String>) {
        allowancePriceLiveData.observe(observer)
    }
}
