/*
 * Builds one feed card view in the left component. The constructor inflates the layout once and
 * caches the child views. bindData then fills the image and texts from a FeedCard, wires clicks
 * that report to LeftComponentEvent and LeftComponentModel, and restyles the card by its
 * cardStyle. contentScene should be set before bindData, because the styling step reads it to
 * choose between the normal and special-scene variants.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.RoundImageView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.bizmodels.feed.FeedCard
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.infra.util.DisplayUtils
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.image.AoImageService
import kotlin.math.roundToInt

class LeftComponentItemView(context: Context) : ConstraintLayout(context) {

    /**
     * Because the layout is inflated with attachToRoot set to true, inflate returns this view
     * itself, so lookups here search this view's subtree.
     */
    private var rootView: View? = null
    private var container: View? = null
    private var closeButton: View? = null
    private var picView: RoundImageView? = null
    private var checkBookSmallView: DmtTextView? = null
    private var checkBookBigView: DmtTextView? = null
    private var titleView: DmtTextView? = null
    private var desView: DmtTextView? = null
    private var arrowView:AoImageView? = null

    // width, height
    private var smallCardSize: Pair<Float, Float> = Pair(33f, 44f)
    /**
     * Sizes are in dp and converted at styling time; both keep a 3:4 ratio (33/44 = 48/64 = 0.75).
     * The big size is used only by style 1.
     */
    private var bigCardSize: Pair<Float, Float> = Pair(48f, 64f)

    private val imageService: AoImageService by lazy {
        ServiceUtils.getService<AoImageService>()
    }

    /**
     * Read once per view instance; when false, bindData attaches no click listener to the big
     * button.
     */
    private val isCheckBookButtonSingleClick: Boolean by lazy {
        SettingsManager.getSettingsJson("ao_biz_card_config")
            ?.optBoolean("check_book_button_single_click", false) ?: false
    }

    /**
     * Key into CardConfig.sceneTypeConfig; an empty value means CardConfig.defaultSceneType
     * decides the scene instead.
     */
    var contentScene:String = ""

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.aos_common_feed_left_component_item, this, true)
        container = rootView?.findViewById(R.id.left_component_item_container)
        closeButton = rootView?.findViewById(R.id.left_component_item_close)
        picView = rootView?.findViewById(R.id.left_component_item_pic)
        checkBookSmallView = rootView?.findViewById(R.id.left_component_item_check_book_small)
        checkBookBigView = rootView?.findViewById(R.id.left_component_item_check_book_big)
        titleView = rootView?.findViewById(R.id.left_component_item_title)
        desView = rootView?.findViewById(R.id.left_component_item_des)
        arrowView = rootView?.findViewById(R.id.left_component_item_check_book_arrow)

        checkBookBigView?.text = CardConfig.cardButtonTitle
        checkBookSmallView?.text = CardConfig.cardButtonTitle

    }

    /**
     * A null feedCard leaves the view untouched. Listeners are reassigned on every bind, so they
     * capture the current card and position.
     */
    fun bindData(
        feedCard: FeedCard?,
        leftComponentEvent: LeftComponentEvent,
        model: LeftComponentModel,
        position: Int
    ) {
        feedCard?.let {
            loadImage(ImageRequest2(it.imageUrls), picView)

            // Tags the card "close", records the position, reports it, then asks the model to hide
            // the component.
            closeButton?.setOnClickListener {
                feedCard.tag = "close"
                feedCard.clickPosition = position
                leftComponentEvent.clickItem(feedCard)
                model.publishVisibility(false)
            }

            if(isCheckBookButtonSingleClick){
                checkBookBigView?.setOnClickListener {
                    // The dot is published for this position before the click event is reported.
                    model.publishDot(position)
                    feedCard.clickPosition = position
                    feedCard.tag = "confirm_button"
                    leftComponentEvent.clickItem(feedCard)
                }
            }

            titleView?.text = it.title
            desView?.text = it.desc

            // Styling runs after the texts are set.
            updateLayoutForStyle(it.cardStyle, model)
        }
    }

    /**
     * Only styles 0, 1 and 2 change anything; any other value leaves the previous layout in place.
     */
    private fun updateLayoutForStyle(style: Int, model: LeftComponentModel) {

        val smallPadding = DisplayUtils.dpToPx(context, 8f)
        val bigPadding = DisplayUtils.dpToPx(context, 12f)

        // Example: with contentScene "" and defaultSceneType 2 the result is true; with a key
        // missing from sceneTypeConfig, optInt returns -1, giving false.
        val isSpecialScene = if (contentScene.isEmpty()) {
            CardConfig.defaultSceneType == 2
        } else {
            CardConfig.sceneTypeConfig.optInt(contentScene, -1) == 2
        }

        when (style) {
            0 -> {  // 样式一
                picView?.layoutParams?.width = DisplayUtils.dpToPx(context, smallCardSize.first)
                picView?.layoutParams?.height = DisplayUtils.dpToPx(context, smallCardSize.second)

                // In the normal scene the small button is shown with the dark background. In the
                // special scene only the arrow is hidden, and the small button's visibility is
                // left as it was.
                if (!isSpecialScene){
                    checkBookSmallView?.visibility = VISIBLE
                    checkBookSmallView?.setBackgroundResource(R.drawable.aos_left_component_item_look_book_dark)
                }else{
                    arrowView?.let { ViewVisibilityUtils.hide(it) }
                }

                checkBookBigView?.visibility = GONE
                closeButton?.visibility = GONE
                desView?.setLines(1)
                container?.setPadding(smallPadding,smallPadding,smallPadding,smallPadding)
            }
            // Expanded style: the larger picture, the big button and the close button.
            1 -> {  // 样式二
                picView?.layoutParams?.width = DisplayUtils.dpToPx(context, bigCardSize.first)
                picView?.layoutParams?.height = DisplayUtils.dpToPx(context, bigCardSize.second)

                // In the special scene the arrow is shown, and the small button's visibility is
                // left unchanged.
                if (!isSpecialScene){
                    checkBookSmallView?.visibility = GONE
                }else{
                    arrowView?.let { ViewVisibilityUtils.show(it) }
                }

                checkBookBigView?.visibility = VISIBLE
                closeButton?.visibility = VISIBLE
                titleView?.textSize = 15f
                desView?.maxLines = 2
                // Sets two description lines. The next statements add a 2dp top margin to the
                // description, computed from the system display metrics, and an 8dp top margin to
                // the big button. The button margin applies only when its params are LinearLayout
                // params.
                desView?.setLines(2)
                (desView?.layoutParams as ConstraintLayout.LayoutParams).topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics
                ).roundToInt()
                (checkBookBigView?.layoutParams as? LinearLayout.LayoutParams)?.topMargin =
                    DisplayUtils.dpToPx(
                        context,
                        8f
                    )
                // Expanded cards use 12dp padding on every side, against 8dp for the compact
                // styles.
                container?.setPadding(bigPadding,bigPadding,bigPadding,bigPadding)
            }
            // Same as style 0, except that the small button uses the red background.
            2 -> {  // 样式三
                picView?.layoutParams?.width = DisplayUtils.dpToPx(context, smallCardSize.first)
                picView?.layoutParams?.height = DisplayUtils.dpToPx(context, smallCardSize.second)

                if (!isSpecialScene){
                    checkBookSmallView?.visibility = VISIBLE
                    checkBookSmallView?.setBackgroundResource(R.drawable.aos_left_component_item_look_book_red)
                }else{
                    arrowView?.let { ViewVisibilityUtils.hide(it) }
                }

                checkBookBigView?.visibility = GONE
                closeButton?.visibility = GONE
                desView?.setLines(1)
                container?.setPadding(smallPadding,smallPadding,smallPadding,smallPadding)
            }
        }
    }

    /**
     * Sets a placeholder color and binds the target view on the request before building it, then
     * passes the built request to the image service.
     */
    fun loadImage(aoAppLoadImageOptions: ImageRequest2, view: RoundImageView?) {
        aoAppLoadImageOptions.setPlaceholder(R.color.aos_const_text_inverse5)
        aoAppLoadImageOptions.bindView(view)
        val request = aoAppLoadImageOptions.buildRequest()
        imageService.createMapView(context, request)
    }
}
