/*
 * Presents a CPS shopping card for one feed item. bindData reads the item's cpsShoppingCardInfo,
 * turns prices in cents into display strings, builds the tag list and writes everything into
 * CpsProductElement, then shows or hides the card. A tap arrives through CpsActionElement; the
 * observer set up in onInitialize then registers a lifecycle observer, opens the card's deep link
 * and reports a click to AnalyticsService. The lifecycle observer is removed on the next ON_RESUME
 * or in onStart. onStart also clears feedItem, so no earlier item is used until bindData runs
 * again.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.SchemeRouter
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.infra.util.NonStickObserver
import com.bytedance.awemeopen.infra.util.addNonStickObserver
import com.bytedance.awemeopen.infra.util.removeNonStickObserver

class CpsShoppingCardElement(
    val activity: Activity,
    lifecycleOwner: LifecycleOwner,
    private val viewModel: FeedPagerListViewModel
) : ElementPresenter<CpsActionElement, CpsProductElement, SlideConfig, Any?>(activity) {

    companion object {
    }

    var lifecycleOwner: LifecycleOwner = lifecycleOwner
        private set

    /**
     * Set by bindData and cleared by onStart. The click and report handlers do nothing while it is
     * null.
     */
    private var feedItem: Aweme? = null

    // Removes itself once the page is resumed after the deep link was opened
    private val lifecycleObserver = object : NonStickObserver() {
        override fun onEvent(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    unregisterLifecycleObserver()
                }
                else -> {
                }
            }
        }
    }


    override fun createModel() = CpsProductElement()
    override fun createEvent() = CpsActionElement()
    /**
     * The view receives the same event and model objects that this presenter observes and writes.
     */
    override fun createView() = CpsShoppingCardElement2(context, event, model)

    override fun createHolder() = InformationElements.cpsShoppingCardConfig()

    override fun onInitialize() {
        event.observeAction(object : Observer<Unit> {
            override fun onChanged(value: Unit) {
                // A click is reported whenever card info exists, even when the deep link is empty
                // and nothing is opened.
                feedItem?.cpsShoppingCardInfo?.let {
                    if (it.deepLink?.isNotEmpty() == true) {
                        // Added before openScheme, so the next ON_RESUME of lifecycleOwner, such
                        // as on returning from the opened link, removes it again.
                        lifecycleOwner.lifecycle.addNonStickObserver(lifecycleObserver)
                        SchemeRouter.router.openScheme(context, it.deepLink!!)
                    }
                    reportClickEvent()
                }
            }
        })
    }

    override fun onBind(data: Any?) {
        // Hard cast: data of any other type throws ClassCastException.
        bindData(data as FeedItemState)
    }

    override fun onStart() {
        feedItem = null
        unregisterLifecycleObserver()
    }

    override fun onCreate() {
        // Uses whatever feedItem holds at this moment. If no item has been bound, nothing is
        // reported.
        reportShowEvent()
    }

    protected fun bindData(data: FeedItemState) {
        this.feedItem = data.aweme
        this.feedItem?.cpsShoppingCardInfo?.let {
            // The card needs both a price and a non-empty deep link. If either is missing, or
            // there is no card info at all, the card is hidden and the model is left unchanged.
            if (it.productDetail?.price != null && it.deepLink?.isNotEmpty() == true) {
                model.setImageUrls(it.productDetail?.imgUrls ?: emptyList())
                model.setTitle(it.productDetail?.title)
                // A coupon counts only when its price is strictly lower than the price. An equal
                // or higher coupon price shows the plain price with no original price and no
                // saving.
                val hasCoupon: Boolean =
                    it.productDetail?.couponPrice != null && it.productDetail!!.price!! > it.productDetail!!.couponPrice!!

                // Example: price 12990 with couponPrice 9990 gives price "99.90", original
                // "¥129.90" and saving "30". Price 12990 with no coupon gives "129.90", and the
                // other two fields are empty.
                model.setPrice(
                    it.productDetail?.let { detail ->
                        if (hasCoupon) {
                            formatPrice(it.productDetail!!.couponPrice!!)
                        } else {
                            formatPrice(it.productDetail!!.price!!)
                        }
                    } ?: "")

                model.setOriginPrice(
                    it.productDetail?.let { detail ->
                        if (hasCoupon) {
                            "¥${formatPrice(it.productDetail!!.price!!)}"
                        } else {
                            ""
                        }
                    } ?: "")

                model.setAllowancePrice(
                    if (hasCoupon) {
                        it.productDetail?.let { detail ->
                            formatPrice(detail.price!!.minus(detail.couponPrice!!))
                        } ?: ""
                    } else {
                        ""
                    })
                // Tags are added in a fixed order: coupon tag, then assured, then the
                // commodityActivityId tag. Exactly one available coupon adds its own discountDesc
                // if that is non-empty. More than one adds a single generic coupon string, and
                // none adds nothing.
                val tagList = arrayListOf<String>()
                if ((it.productDetail?.availableCoupons?.size ?: 0) == 1) {
                    val desc =
                        it.productDetail?.availableCoupons?.firstOrNull()?.discountDesc ?: ""
                    if (desc.isNotEmpty()) tagList.add(desc)
                } else if ((it.productDetail?.availableCoupons?.size ?: 0) > 1) {
                    tagList.add(context.getString(R.string.aos_cps_shopping_card_coupon))
                }
                if (it.productDetail?.isAssured == true) {
                    tagList.add(context.getString(R.string.aos_cps_shopping_card_is_assured))
                }
                if (it.productDetail?.commodityActivityId == 1) {
                    tagList.add(context.getString(R.string.aos_cps_shopping_card_great_value))
                }
                model.setProductDesc(
                    CpsShoppingCardData(tagList, it.productDetail?.shopName))
                show()
            } else {
                hide()
            }
        } ?: hide()
    }

    // Converts an amount in cents to a decimal string
    private fun formatPrice(price: Long): String {
        // Whole units come from dividing by 100. The remainder is appended only when non-zero,
        // padded to two digits, so 12990 gives "129.90", 1205 gives "12.05" and 3000 gives "30".
        return "${price.div(100L)}${(price.rem(100L).let { if (it != 0L) ".${it.toString().padStart(2, '0')}" else "" })}"
    }

    private fun unregisterLifecycleObserver() {
        // Called both from the lifecycle observer on ON_RESUME and from onStart.
        lifecycleOwner.lifecycle.removeNonStickObserver(lifecycleObserver)
    }

    /**
     * Both report methods send the same fields: the fixed tag "TEMAI", the page key, the author
     * openId or "", the aweme id, the host group id or "", "1" or "0" for whether the author is
     * followable, the product id or "", and "product_card".
     */
    private fun reportShowEvent() {
        feedItem?.let { item ->
            val product = item.cpsShoppingCardInfo
            ServiceLocator.getService(AnalyticsService::class.java).reportProductFollowShow(
                "TEMAI",
                viewModel.getPageKey(),
                item.getAuthor()?.openId ?: "",
                item.getAid(),
                item.sourceInfo.hostGroupId ?: "",
                if (ServiceLocator.getService(AuthorController::class.java).isFollowable(item)) "1" else "0",
                product?.productDetail?.productId ?: "",
                "product_card"
            )
        }
    }

    /**
     * Sends the same payload as reportShowEvent, but as a click. It runs after any deep link has
     * been opened.
     */
    private fun reportClickEvent() {
        feedItem?.let { item ->
            val product = item.cpsShoppingCardInfo
            ServiceLocator.getService(AnalyticsService::class.java).reportProductFollowClick(
                "TEMAI",
                viewModel.getPageKey(),
                item.getAuthor()?.openId ?: "",
                item.getAid(),
                item.sourceInfo.hostGroupId ?: "",
                if (ServiceLocator.getService(AuthorController::class.java).isFollowable(item)) "1" else "0",
                product?.productDetail?.productId ?: "",
                "product_card"
            )
        }
    }
}
