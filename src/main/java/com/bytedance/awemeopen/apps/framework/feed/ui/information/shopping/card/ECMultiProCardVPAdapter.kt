/*
 * Builds one card view per promotion, all at construction, and hands those prebuilt views to a
 * ViewPager by position. The views list is the only state shared with the pager callbacks, and its
 * order follows the promotions list. Each card gets a cover image, a title, a price and its
 * description, and discount and timeliness labels parsed from the promotion's anchor JSON. A card
 * click goes to the listener given to setGoodDetailListener. That listener can be set after
 * construction because the click lambda reads the field only when the click happens.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.utils.FastClickUtils
import com.bytedance.awemeopen.apps.framework.utils.PriceFormatUtils
import com.bytedance.awemeopen.apps.framework.utils.hasText
import com.bytedance.awemeopen.apps.framework.utils.isGoodInSecKill
import com.bytedance.awemeopen.apps.framework.utils.isThirdParty
import com.bytedance.awemeopen.apps.framework.utils.preferredImages
import com.bytedance.awemeopen.apps.framework.utils.shortTitle
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.AnchorContent
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.BaseDetailPromotion
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.google.gson.Gson
import kotlin.math.roundToInt

class ECMultiProCardVPAdapter(
    promotions: List<DetailPromotion>,
    context: Context
) : PagerAdapter() {
    companion object {
        const val LOG_TAG = "ECMultiProCardVPAdapter"
    }

    /**
     * Filled once in init and never changed afterwards, so getCount stays at the number of
     * promotions passed in, and position n is always the n-th promotion's card.
     */
    private val views = ArrayList<View>()
    /**
     * Created on first use, which is the first promotion parsed in init; an empty promotions list
     * never creates it.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * Stays null until setGoodDetailListener is called; clicks before then do nothing.
     */
    private var goodDetailListener: ((DetailPromotion, Int) -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        for (promotion in promotions) {
            // Inflated with no parent, so the card is unattached until instantiateItem adds it to
            // the pager.
            val view = inflater.inflate(R.layout.aos_commerce_layout_commerce_muti_card, null)
            val coverImageView = view.findViewById<AoImageView>(R.id.pro_image)
            val titleTextView = view.findViewById<DmtTextView>(R.id.pro_title)
            val marketingExpressionContainer =
                view.findViewById<LinearLayout>(R.id.market_exp_container)
            val discountTextView = view.findViewById<DmtTextView>(R.id.pro_discount)
            val discountTimelinessDelimiter =
                view.findViewById<ImageView>(R.id.discount_timeliness_delimiter)
            val timelinessTextView = view.findViewById<DmtTextView>(R.id.pro_timeliness)
            val priceContainer = view.findViewById<LinearLayout>(R.id.price_container)
            val priceTextView = view.findViewById<DmtTextView>(R.id.pro_price)
            val priceDescTextView = view.findViewById<DmtTextView>(R.id.pro_price_desc)

            // Smart-casts promotion for the extension calls below; any other DetailPromotion type
            // throws ClassCastException and aborts the constructor.
            promotion as BaseDetailPromotion

            // Only the first image is loaded; a null or empty list leaves the cover with whatever
            // the layout shows.
            val images = promotion.preferredImages()
            if (images != null) {
                val image = images.getOrNull(0)
                if (image != null) {
                    // The 8dp corner radius uses the system display metrics, for example density
                    // 3.0 gives 24 px.
                    val request2 = ImageRequest2(image.urlList)
                        .setCenterCrop(true)
                        .setCornerRadius(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8f,
                                Resources.getSystem().displayMetrics
                            ).roundToInt()
                        )
                        .setPlaceholder(R.drawable.aos_commerce_card_good_small_default_white)
                        .setErrorImage(R.drawable.aos_commerce_card_good_small_default_white)
                    coverImageView.loadImage(request2)
                }
            }

            titleTextView.text = promotion.shortTitle()

            // Third-party promotions always show minPrice; others show a price only when toutiao
            // is present, and otherwise the whole price row is removed.
            if (promotion.isThirdParty) {
                priceContainer.visibility = View.VISIBLE
                priceTextView.text = PriceFormatUtils.formatFenToYuan(promotion.minPrice)
            } else {
                if (promotion.toutiao != null) {
                    priceContainer.visibility = View.VISIBLE

                    if (promotion.isGoodInSecKill()) {
                        // A seckill good shows the SKU minimum price, falling back to 0 when the
                        // seckill info is missing.
                        val skuMinPrice = promotion.toutiao?.secKillInfo?.skuMinPrice ?: 0L
                        priceTextView.text = PriceFormatUtils.formatFenToYuan(skuMinPrice)
                    } else {
                        priceTextView.text = PriceFormatUtils.formatFenToYuan(promotion.minPrice)
                    }
                } else {
                    priceContainer.visibility = View.GONE
                }
            }

            // A failure anywhere in this block, parsing or view updates, lands in onFailure, which
            // hides the price description and the marketing row and logs the error.
            kotlin.runCatching {
                val anchorContent: AnchorContent? =
                    gson.fromJson(promotion.anchorContent ?: "{}", AnchorContent::class.java)
                // The fallback after ?: runs only when anchorContent is null, because this block
                // ends with an if/else that evaluates to Unit.
                anchorContent?.run {
                    if (priceDesc.isNullOrEmpty()) {
                        priceDescTextView.visibility = View.GONE
                    } else {
                        priceDescTextView.visibility = View.VISIBLE
                        priceDescTextView.text = anchorContent.priceDesc
                    }

                    // Only the first item's text is used as the discount label.
                    val discountExpression = items?.getOrNull(0)?.text ?: ""
                    val hasDiscountText = discountExpression.hasText()
                    val hasTimelinessText = anchorContent.timeliness.hasText()

                    if (!hasDiscountText && !hasTimelinessText) {
                        marketingExpressionContainer.visibility = View.GONE
                    } else {
                        marketingExpressionContainer.visibility = View.VISIBLE

                        if (hasDiscountText && hasTimelinessText) {
                            discountTextView.visibility = View.VISIBLE
                            discountTextView.text = discountExpression
                            timelinessTextView.text = anchorContent.timeliness
                            // INVISIBLE rather than GONE keeps the label in layout, so the posted
                            // check below can measure it.
                            timelinessTextView.visibility = View.INVISIBLE

                            // Runs later on the UI thread, once the view has a text layout; if the
                            // layout is still null, the label stays invisible and the delimiter
                            // keeps its layout default.
                            timelinessTextView.post {
                                if (timelinessTextView == null) {
                                    return@post
                                }
                                val timelinessLayout = timelinessTextView.layout
                                if (timelinessLayout == null) {
                                    return@post
                                }
                                if (timelinessLayout.lineCount > 0) {
                                    val lastLineIndex = timelinessLayout.lineCount - 1
                                    // An ellipsis on the last line means the timeliness text did
                                    // not fit next to the discount, so it is dropped together with
                                    // the delimiter.
                                    if (timelinessLayout.getEllipsisCount(lastLineIndex) > 0) {
                                        // 如果时效性标签被折叠，即没显示完全，则不显示时效性标签和分隔符
                                        discountTimelinessDelimiter.visibility = View.GONE
                                        timelinessTextView.visibility = View.GONE
                                    } else {
                                        // 如果时效性标签没有被折叠，即显示完全，则显示时效性标签和分隔符
                                        discountTimelinessDelimiter.visibility = View.VISIBLE
                                        timelinessTextView.visibility = View.VISIBLE
                                    }
                                }
                            }
                        } else if (hasDiscountText) {
                            discountTextView.visibility = View.VISIBLE
                            discountTextView.text = discountExpression
                            discountTimelinessDelimiter.visibility = View.GONE
                            timelinessTextView.visibility = View.GONE
                        } else {
                            discountTextView.visibility = View.GONE
                            discountTimelinessDelimiter.visibility = View.GONE
                            timelinessTextView.visibility = View.VISIBLE
                            timelinessTextView.text = anchorContent.timeliness
                        }
                    }
                } ?: run {
                    priceDescTextView.visibility = View.GONE
                    marketingExpressionContainer.visibility = View.GONE
                }
            }.onFailure {
                priceDescTextView.visibility = View.GONE
                marketingExpressionContainer.visibility = View.GONE
                AoLog.error(LOG_TAG, "${LOG_TAG} cardContent fromJson error")
            }

            // FastClickUtils decides whether this click repeats too soon after the last one and
            // should be ignored.
            view.setOnClickListener {
                if (FastClickUtils.isFastClick(view)) {
                    return@setOnClickListener
                }
                goodDetailListener?.invoke(
                    promotion,
                    promotions.indexOf(promotion) + 1 // promotion从1开始
                )
            }

            views.add(view)
        }
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * instantiateItem returns the view itself as the page key, so an identity check is enough
     * here.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * The view is only detached; it stays in views and is reattached with its earlier state when
     * the page comes back.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    /**
     * A single card fills the pager; with more cards, each page takes 90% of the width, so part of
     * the next card shows.
     */
    override fun getPageWidth(position: Int): Float {
        if (views.size == 1) {
            return 1f
        }
        return .9f
    }

    /**
     * Replaces any earlier listener; cards already built pick it up because they read the field at
     * click time.
     */
    fun setGoodDetailListener(onClickGoodDetailListener: (DetailPromotion, Int) -> Unit) {
        goodDetailListener = onClickGoodDetailListener
    }
}
