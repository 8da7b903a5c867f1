/*
 * Presents a shopping card over a feed video and runs its promotion list. onBind picks the item's
 * first shopping card, fills the card model and shows or hides the card. onCreate reports the show
 * and registers seek bar progress, seek and player status listeners; these later show the card
 * tags and start the promotion request and auto show. Promotions are fetched after a delay posted
 * on the main handler, kept only for the current groupId, and shown once isReady (set in onStop)
 * and isBound both hold. Clicks arrive as view model events and pass through a login check to a
 * product detail or internal flow page with tracking parameters added; onStart clears item data
 * and onDestroy removes listeners and resets display flags.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.SeekBar
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.ListenerHost
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.apps.framework.utils.UrlUtils2
import com.bytedance.awemeopen.apps.framework.utils.isOnSale
import com.bytedance.awemeopen.apps.framework.utils.isPreSaleGood
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.ShoppingCardInfo
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.core.gesture.GestureController
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.debug.DebugMode
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.infra.util.ToastUtils
import com.bytedance.awemeopen.locator.ServiceLocator
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Shopping card element for the feed.
 * Displays the shopping card on the video, shows its tags and the
 * promotion list while the video plays, and opens the product pages on click.
 *
 * @param activity The host activity
 * @param pagerViewModel The feed pager view model
 */
class ShoppingCardElement(
    val activity: Activity,
    private val pagerViewModel: FeedPagerListViewModel
) : ElementPresenter<ElementEvent, ElementModel, SlideConfig, FeedItemState>(activity) {

    /**
     * Card data of the bound item, the first entry of its shoppingCardInfos; set in onBind,
     * cleared in onStart, and also used for the show, click and promotion list reports.
     */
    private var shoppingCardInfo: ShoppingCardInfo? = null
    /**
     * Item set in onBind and cleared in onStart; promotion responses are matched against its
     * groupId, so a response for another item is dropped.
     */
    private var aweme: Aweme? = null
    /**
     * Feed item state kept for computeGroupSource, which passes it to
     * AosEventReporter.isHotHomepageScene; unlike aweme it is not cleared in onStart.
     */
    private var currentFeedItem: FeedItemState? = null

    /** True once a promotion request returned a non-empty list */
    private var isPromotionLoaded = false
    /**
     * Delay in milliseconds before the promotion request, computed by startAutoShowCountdown; the
     * seek bar listener reuses it to reschedule the request relative to the new playback position.
     */
    private var delayMs = 0
    /**
     * Fetched promotions that pass isOnSale or isPreSaleGood; their count chooses between the
     * one-item and the multi-item card style in promotionProgress.
     */
    private var validPromotions: List<DetailPromotion>? = null
    /**
     * Guards showCardProgress so the list is expanded and its show event reported at most once
     * until onDestroy resets it.
     */
    private var hasShownPromotions = false

    /** Set when auto show was requested, so it runs again once promotions arrive */
    private var isAutoShowPending = false
    /**
     * Set after setShowState shows the tags, so later progress and status callbacks do not show
     * them again.
     */
    private var hasShownCard = false
    /**
     * Promotion request waiting on mainHandler; every new schedule cancels it first, and onDestroy
     * removes it.
     */
    private var pendingPlaySchemaRunnable: Runnable? = null
    /**
     * Set only in onStop and cleared in onDestroy; setShowState (when showing) and
     * promotionProgress do nothing while it is false.
     */
    private var isReady = false
    /**
     * Set in onBind and cleared in onStart; the second precondition of setShowState and
     * promotionProgress.
     */
    private var isBound = false
    /**
     * Written from outside through setFeedVisible; while true, promotionProgress returns before
     * marking the auto show as pending.
     */
    private var isFeedVisible = false
    /**
     * Records that tabChangeCallback was added, so onDestroy removes only a listener that was
     * registered.
     */
    private var isSeekBarReady = false
    /**
     * Records that progressChangeCallback and onSeekBarListener were added in onCreate.
     */
    private var isSeekBarListenerRegistered = false
    /**
     * Records that onPlayStatusChangeListener was added to the page status controller.
     */
    private var isPlayStatusListenerRegistered = false
    private var hasBoundCard = false
    /**
     * True while a promotion request is in flight; scheduleAutoPlay skips new requests until the
     * success or failure callback clears it.
     */
    private var isPlayingSchema = false

    /**
     * Read from the shopping_cart settings once per element instance, defaulting to true when the
     * settings or the key are missing; false hides the card in onBind and skips all listener setup
     * and teardown.
     */
    private val isShow by lazy {
        val settings = SettingsManager.getSettings("shopping_cart")
        settings?.optBoolean("is_show", true) ?: true
    }

    /**
     * One instance made on first use and mutated by every updateTransform call, so each value
     * assigned to recommendData is the same object.
     */
    private val videoScalingParams: VideoScalingParams by lazy {
        VideoScalingParams(0f, 0f, 0, null, null)
    }

    /**
     * Handler on the main looper, so the delayed promotion request body runs on the main thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /** Shows the card tags once playback passes the configured time */
    private val tabChangeCallback =
        object : FeedSeekBarHelper.ProgressListener {
            // progress is a percentage: times 0.01 gives the played fraction, and times the
            // duration gives the played time, compared with the configured seconds times 1000.
            // With duration 20000, progress 40 and a configured 5, 8000 >= 5000, so the tags are
            // shown.
            override fun onProgress(progress: Float) {
                if (ShoppingCardConfig.enableChangeToDoubleLineStyle) {
                    val duration = aweme?.video?.duration ?: 0
                    if ((duration * (progress * 0.01f)).roundToInt() >=
                        ShoppingCardConfig.timeToChangeToDoubleLineStyle * 1000
                    ) {
                        setShowState(true)
                    }
                }
            }
        }

    /** Starts the promotion auto show once playback passes the configured ratio */
    private val progressChangeCallback =
        object : FeedSeekBarHelper.ProgressListener {
            // The configured value is compared with progress times 0.01, so it is a fraction of
            // the video: with 0.5, progress 50 or more starts the auto show. This fires on every
            // tick past that point and relies on the once-guards inside promotionProgress.
            override fun onProgress(progress: Float) {
                if (progress * 0.01f >= ShoppingCardConfig.timeToChangeToCommodityCardStyle) {
                    promotionProgress()
                }
            }
        }

    private val onSeekBarListener = object : ListenerHost.SeekBarTouchListener {
        override fun onTrackingStopped(
            seekBar: SeekBar,
            fromUser: Boolean
        ) {
            // Only stops with fromUser false reach the rescheduling below; a stop with fromUser
            // true leaves any pending request as it was.
            if (fromUser) {
                return
            }
            val progress = seekBar?.progress ?: 0
            val duration = aweme?.video?.duration ?: 0
            // Converts the percentage position to the time unit of duration. With duration 30000,
            // progress 20 and delayMs 10000, the position is 6000, so the request is rescheduled
            // 4000 later; at or past delayMs it is scheduled at once.
            val progressMs = duration * progress / 100
            if (progressMs < delayMs) {
                aweme?.let {
                    // scheduleAutoPlay cancels the pending request before posting this one, and
                    // does nothing when promotions are already loaded or a request is running.
                    scheduleAutoPlay(it, (delayMs - progressMs).toInt())
                }
            } else {
                aweme?.let {
                    scheduleAutoPlay(it, 0)
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            // Do nothing
        }
    }

    private var onPlayStatusChangeListener: PlayerListener =
        object : PlayerListener {
            // Every player status change runs promotionProgress and, with the double-line style
            // enabled, tries to show the tags; both are gated by their own flags, so repeated
            // changes show each part at most once until onDestroy.
            override fun onPlayerStatusChanged(
                vid: String?,
                playerStatusInfo: PlayerStatusInfo
            ) {
                super.onPlayerStatusChanged(vid, playerStatusInfo)
                promotionProgress()
                if (ShoppingCardConfig.enableChangeToDoubleLineStyle) {
                    setShowState(true)
                }
            }
        }

    /**
     * Subscribes to four view model streams. Each handler reads aweme when the event is delivered,
     * so it acts on whichever item is bound then. The promotion handlers look up the card by
     * promotionId in the item's shoppingCardInfos; with no match cardInfo is null, so the report
     * is skipped and openCardPage opens nothing.
     */
    override fun onInitialize() {
        (event as ShoppingCardViewModel).observeRefresh(Observer<Unit> {
            // A refresh event opens the item's first card and reports it as a card click.
            openCardSchema(aweme, shoppingCardInfo)
        })

        (event as ShoppingCardViewModel).observePromotionPosition(Observer<Pair<DetailPromotion, Int>> { pair ->
            val cardInfo = aweme?.shoppingCardInfos?.filter {
                // The first card info whose promotionId equals the chosen promotion's;
                // TextUtils.equals also counts two nulls as equal.
                TextUtils.equals(it.promotionId, pair.first.promotionId)
            }?.firstOrNull()
            openProductPage(cardInfo, aweme)
        })

        (event as ShoppingCardViewModel).observePromotion(Observer<DetailPromotion> {
            (model as ShoppingCardElement3).setExpanded(false)
        })

        (event as ShoppingCardViewModel).observePromotionPositionChanged(Observer<Pair<DetailPromotion, Int>> { pair ->
            val cardInfo = aweme?.shoppingCardInfos?.filter {
                TextUtils.equals(it.promotionId, pair.first.promotionId)
            }?.firstOrNull()
            // A change of the shown promotion is reported as a commodity change action with isSeek
            // true and isSwipe false, without navigating.
            reportCardEventWithFlags(cardInfo, aweme, true, false)
        })
    }

    /** Reports a click on a promotion item and opens its page */
    private fun openProductPage(
        cardInfo: ShoppingCardInfo?,
        feedItem: Aweme?
    ) {
        // Reports the chosen promotion as an action with isSwipe true before opening its page.
        reportCardEventWithFlags(cardInfo, feedItem, false, true)
        navigateToCard(cardInfo)
    }

    /** Reports the card click and opens the card page */
    private fun openCardSchema(
        feedItem: Aweme?,
        cardInfo: ShoppingCardInfo?
    ) {
        // Reports the entrance click events, unlike openProductPage, which reports a commodity
        // change action.
        reportCardEvent(cardInfo, feedItem)
        navigateToCard(cardInfo)
    }

    /**
     * Shared route of both openers into openCardPage.
     */
    private fun navigateToCard(cardInfo: ShoppingCardInfo?) {
        openCardPage(cardInfo)
    }

    /**
     * Execute navigation to the full shopping card page.
     *
     * Pauses auto-play, then opens either the product detail page
     * or the shopping internal flow page.
     */
    private fun openCardPage(cardInfo: ShoppingCardInfo?) {
        // Auto play is stopped before the login check, and the GestureController calls below
        // receive reopenAutoPlay as a callback. With a null cardInfo or a null schema nothing is
        // opened.
        AutoPlayEvents.stopAutoPlay()
        // Navigation runs inside the checkLogin callback, with the ecomAnchor login type.
        LoginHelper.checkLogin(activity, LoginTypeMapper.ecomAnchor) {
            if (cardInfo != null) {
                // showInternalFlow picks the flow: false opens productDetailSchema through attach,
                // true opens internalFlowSchema through rebind, each with its own query builder.
                if (!cardInfo.showInternalFlow) {
                    cardInfo.productDetailSchema?.let { schema ->
                        val schemaUrl = buildCardSchema(schema)
                        // The third argument reopens auto play; the fourth forwards the shown and
                        // total heights to updateTransform, which publishes them as video scaling
                        // params.
                        ServiceLocator.getService(GestureController::class.java)
                            .attach(
                                activity,
                                schemaUrl,
                                { AutoPlayEvents.reopenAutoPlay() },
                                { showHeight, totalHeight ->
                                    updateTransform(showHeight, totalHeight)
                                }
                            )

                        // In debug mode the final URL is shown as a toast and copied to the
                        // clipboard.
                        if (DebugMode.isDebug) {
                            ToastUtils.showToast(context, schemaUrl)
                            (
                                ApplicationHolder.getApplication().getSystemService(
                                    Context.CLIPBOARD_SERVICE
                                ) as ClipboardManager
                            ).setPrimaryClip(
                                ClipData.newPlainText("text", schemaUrl)
                            )
                        }
                    }
                } else {
                    // The internal flow URL gets request_additions and no ecom_entrance_form or
                    // kol_id, unlike the product detail URL.
                    cardInfo.internalFlowSchema?.let { schema ->
                        val schemaUrl = buildInternalFlowSchema(schema)
                        ServiceLocator.getService(GestureController::class.java)
                            .rebind(
                                activity,
                                schemaUrl,
                                { AutoPlayEvents.reopenAutoPlay() },
                                { showHeight, totalHeight ->
                                    updateTransform(showHeight, totalHeight)
                                }
                            )
                        // Same debug output as the product detail branch.
                        if (DebugMode.isDebug) {
                            ToastUtils.showToast(context, schemaUrl)
                            (
                                ApplicationHolder.getApplication().getSystemService(
                                    Context.CLIPBOARD_SERVICE
                                ) as ClipboardManager
                            ).setPrimaryClip(
                                ClipData.newPlainText("text", schemaUrl)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the shared VideoScalingParams with the given heights, a zero scaleRatio, onlyTransY
     * false and scaleVerticalVideo true, then assigns it to recommendData; since the object is
     * reused, the previous value is changed in place.
     */
    private fun updateTransform(showHeight: Float, totalHeight: Float) {
        videoScalingParams.showHeight = showHeight
        videoScalingParams.totalHeight = totalHeight
        videoScalingParams.scaleRatio = 0f
        videoScalingParams.onlyTransY = false
        videoScalingParams.scaleVerticalVideo = true
        pagerViewModel.recommendData.value = videoScalingParams
    }

    /**
     * Binds one item. The card hides when the shopping_cart setting is off, when GestureController
     * is disabled, or when the item lacks a shopping cart status or card info. The first two
     * returns leave aweme and shoppingCardInfo as they were, so clearing them is left to onStart.
     */
    override fun onBind(feedItem: FeedItemState) {
        currentFeedItem = feedItem
        isBound = true

        if (!isShow) {
            hide()
            return
        }

        if (!ServiceLocator.getService(GestureController::class.java).isEnabled()) {
            hide()
            return
        }

        aweme = feedItem.aweme
        // Only the first card is shown here; other entries are only looked up by promotionId in
        // the onInitialize handlers.
        shoppingCardInfo = aweme?.shoppingCardInfos?.firstOrNull()

        val currentAweme = aweme
        if (currentAweme != null) {
            val awemeStatus = currentAweme.status
            if (awemeStatus != null && awemeStatus.hasShoppingCart() && shoppingCardInfo != null) {
                val model = model as ShoppingCardElement3
                // An empty URL list still yields a request, with the card icon drawable as
                // placeholder.
                val iconUrls = aweme?.anchor?.icon?.urlList ?: emptyList()
                val imageRequest = ImageRequest2(iconUrls)
                imageRequest.setPlaceholder(R.drawable.aos_shopping_card_icon)
                imageRequest.applyDefaults()
                model.setImageOptions(imageRequest)

                val titleTag = aweme?.anchor?.titleTag
                val anchorTitle = aweme?.anchor?.title
                // Title priority: the anchor title, then the card's elasticTitle, then its title;
                // when all are null or empty, null is passed to setPriceInfo. With an empty anchor
                // title and a set elasticTitle, elasticTitle is used.
                var title: String? = null
                if (!anchorTitle.isNullOrEmpty()) {
                    title = aweme?.anchor?.title
                } else if (!shoppingCardInfo?.elasticTitle.isNullOrEmpty()) {
                    title = shoppingCardInfo?.elasticTitle
                } else if (!shoppingCardInfo?.title.isNullOrEmpty()) {
                    title = shoppingCardInfo?.title
                }
                model.setPriceInfo(titleTag, title)

                shoppingCardInfo?.tags?.let {
                    model.setTags(it)
                }
                show()
                // Called only for items that show a card, so the entry handling below applies only
                // to them.
                notifyEngineCardClick()
                // hasBoundCard gates the UI reset in onDestroy, so only a shown card has its UI
                // reset.
                hasBoundCard = true
                return
            }
        }
        // Every item that fails the checks above ends here with the card hidden; this bind does
        // not set hasBoundCard.
        hide()
    }

    /** Handles the shopping entry type passed in for the entered video */
    private fun notifyEngineCardClick() {
        // Applies only in the hot homepage scene and only to the item whose groupId equals the
        // page's enterAid. ec_anchor opens the card page at once and reports an auto outer play;
        // ec_normal only reports a manual one. Both set the click type to an empty string, so a
        // later bind of the same item does nothing here.
        if (!ServiceLocator.getService(AnalyticsService::class.java).isHomepageHot()) {
            return
        }
        aweme?.groupId?.let {
            if (it != pagerViewModel.getPageConfig2().enterAid) {
                return
            }
            if (pagerViewModel.getCommerceClickType() == "ec_anchor") {
                openCardPage(shoppingCardInfo)
                reportVideoOuterPlay(true)
                pagerViewModel.setCommerceClickType("")
                return
            }
            if (pagerViewModel.getCommerceClickType() == "ec_normal") {
                reportVideoOuterPlay(false)
                pagerViewModel.setCommerceClickType("")
            }
        }
    }

    /**
     * Clears per-item data and request state. Display flags such as hasShownPromotions and
     * hasShownCard are reset in onDestroy instead. A request already posted still runs, but while
     * aweme is null its result is dropped, since an empty groupId fails the check in the success
     * callback.
     */
    override fun onStart() {
        shoppingCardInfo = null
        aweme = null
        isPromotionLoaded = false
        isPlayingSchema = false
        delayMs = 0
        isBound = false
        validPromotions = null
    }

    /**
     * Reports the card show, then wires the progress-driven behavior for the item set by onBind:
     * the tags listener when the double-line style is on and the card has tags, the promotion
     * listeners and countdown when isDraggingSeekBar holds, and the status listener in either
     * case. Each registration sets a flag that onDestroy checks before removing it.
     */
    override fun onCreate() {
        reportCardShowEvent(shoppingCardInfo, aweme)

        if (isShow) {
            val currentAweme = aweme
            if (currentAweme != null) {
                if (ShoppingCardConfig.enableChangeToDoubleLineStyle) {
                    if (!shoppingCardInfo?.tags.isNullOrEmpty()) {
                        pagerViewModel.getSeekBarHelper()
                            ?.addProgressListener(tabChangeCallback)
                        isSeekBarReady = true
                    }
                }

                if (isDraggingSeekBar()) {
                    pagerViewModel.getSeekBarHelper()
                        ?.addProgressListener(progressChangeCallback)
                    pagerViewModel.getSeekBarHelper()
                        ?.addListener(onSeekBarListener)
                    // The auto-show point is the duration times the configured fraction: with
                    // 20000 and 0.5 the countdown gets 10000.
                    startAutoShowCountdown(
                        currentAweme,
                        (
                            (
                                currentAweme.video?.duration
                                    ?: 0
                                ) * ShoppingCardConfig.timeToChangeToCommodityCardStyle
                            ).roundToInt()
                    )
                    isSeekBarListenerRegistered = true
                }
                if (isDraggingSeekBar() || (
                        ShoppingCardConfig.enableChangeToDoubleLineStyle &&
                            !shoppingCardInfo?.tags.isNullOrEmpty()
                        )
                ) {
                    pagerViewModel.getPageStatusController()
                        ?.addStatusListener(onPlayStatusChangeListener)
                    isPlayStatusListenerRegistered = true
                }
                (model as ShoppingCardElement3).setLoaded(
                    isDraggingSeekBar()
                )
            }
        }
    }

    /**
     * isReady becomes true here, which opens the gates in setShowState and promotionProgress.
     */
    override fun onStop() {
        super.onStop()
        isReady = true
    }

    /**
     * Undoes onCreate and the display state. The UI reset runs only after a card was bound;
     * setShowState(false) is never gated, so the tags are hidden. Each listener is removed only
     * when its flag shows it was added and its enabling config is still on. All display flags are
     * reset at the end for the next item.
     */
    override fun onDestroy() {
        super.onDestroy()
        // unregister callbacks when destroyed
        if (isShow && hasBoundCard) {
            (model as ShoppingCardElement3).setLoaded(false)
            setShowState(false)
            // resetCardViewUi fires the model's click trigger.
            resetCardViewUi()
            (model as ShoppingCardElement3).setExpanded(false)
        }
        if (isShow) {
            // cancel runnable
            pendingPlaySchemaRunnable?.let {
                // Cancels a request that has not started; a request already in flight still
                // completes and writes its result.
                mainHandler.removeCallbacks(it)
                pendingPlaySchemaRunnable = null
            }
            // remove callbacks
            if (isSeekBarReady && ShoppingCardConfig.enableChangeToDoubleLineStyle) {
                pagerViewModel.getSeekBarHelper()
                    ?.removeProgressListener(
                        tabChangeCallback
                    )
            }
            if (isSeekBarListenerRegistered && (
                    ShoppingCardConfig.enableChangeToOneCommodityCardStyle ||
                        ShoppingCardConfig.enableChangeToMultiCommodityCardStyle
                    )
            ) {
                pagerViewModel.getSeekBarHelper()
                    ?.removeProgressListener(
                        progressChangeCallback
                    )
                pagerViewModel.getSeekBarHelper()
                    ?.removeListener(onSeekBarListener)
            }
            if (isPlayStatusListenerRegistered && (
                    ShoppingCardConfig.enableChangeToDoubleLineStyle ||
                        ShoppingCardConfig.enableChangeToOneCommodityCardStyle ||
                        ShoppingCardConfig.enableChangeToMultiCommodityCardStyle
                    )
            ) {
                pagerViewModel.getPageStatusController()
                    ?.removeStatusListener(
                        onPlayStatusChangeListener
                    )
            }
        }
        isReady = false
        hasShownPromotions = false
        isAutoShowPending = false
        hasShownCard = false
        isFeedVisible = false
        isSeekBarReady = false
        isSeekBarListenerRegistered = false
        isPlayStatusListenerRegistered = false
        hasBoundCard = false
    }

    /**
     * Builds the enter_from value for reports and schemas. When ecommerce_schema_config exists and
     * sets use_host_enter_from to false, list_entrance, category_name and enter_from are joined
     * with underscores by scene: others' homepage gives _profile_click_pgc, the hot homepage uses
     * the global analytics values, and any other scene gives
     * more_shortvideo_lite_aweme_sdk_inner_flow_follow. Missing global params give an empty
     * string; otherwise the host enter_from is returned.
     */
    fun getEnterFrom(): String {
        val ecommerceConfig = SettingsManager.getSettings("ecommerce_schema_config")
        if (ecommerceConfig != null && !ecommerceConfig.optBoolean("use_host_enter_from", true)) {
            val analyticsService =
                ServiceLocator.getService(AnalyticsService::class.java)
            val analyticsLog = analyticsService.getGlobalProvider()?.params
                ?: return ""

            return buildString {
                val isRecommend = analyticsService.isHomepageHot()
                val normalEnterFrom = analyticsLog.optString("enter_from", "")
                val normalListEntrance = analyticsLog.optString("list_entrance", "")
                val normalCategoryName = analyticsLog.optString("category_name", "")
                val isProfile = analyticsService.isOthersHomepage()

                // The profile check comes first, so a scene that is both others' homepage and hot
                // homepage maps as profile.
                val mappedEnterFrom = when {
                    isProfile -> "click_pgc"
                    isRecommend -> normalEnterFrom
                    else -> "follow"
                }

                val mappedListEntrance = when {
                    isProfile -> ""
                    isRecommend -> normalListEntrance
                    else -> "more_shortvideo"
                }

                val mappedCategoryName = when {
                    isProfile -> "profile"
                    isRecommend -> normalCategoryName
                    else -> "lite_aweme_sdk_inner_flow"
                }

                append(mappedListEntrance)
                append("_")
                append(mappedCategoryName)
                append("_")
                append(mappedEnterFrom)
            }
        }
        return pagerViewModel.getPageConfig2().getHostEnterFrom()
    }

    /** Enter-from value sent with the promotion request */
    private fun getRequestEnterFrom(): String {
        // Same mapping as getEnterFrom, but switched by requestDetailPromotionEnterFrom: true
        // returns the host enter_from, false builds the underscore-joined string.
        if (ShoppingCardConfig.requestDetailPromotionEnterFrom) {
            return pagerViewModel.getPageConfig2().getHostEnterFrom()
        }
        val analyticsService =
            ServiceLocator.getService(AnalyticsService::class.java)
        val analyticsLog = analyticsService.getGlobalProvider()?.params
            ?: return ""

        return buildString {
            val isRecommend = analyticsService.isHomepageHot()
            val normalEnterFrom = analyticsLog.optString("enter_from", "")
            val normalListEntrance = analyticsLog.optString("list_entrance", "")
            val normalCategoryName = analyticsLog.optString("category_name", "")
            val isProfile = analyticsService.isOthersHomepage()

            val mappedEnterFrom = when {
                isProfile -> "click_pgc"
                isRecommend -> normalEnterFrom
                else -> "follow"
            }

            val mappedListEntrance = when {
                isProfile -> ""
                isRecommend -> normalListEntrance
                else -> "more_shortvideo"
            }

            val mappedCategoryName = when {
                isProfile -> "profile"
                isRecommend -> normalCategoryName
                else -> "lite_aweme_sdk_inner_flow"
            }

            append(mappedListEntrance)
            append("_")
            append(mappedCategoryName)
            append("_")
            append(mappedEnterFrom)
        }
    }

    /**
     * Written from outside; true blocks the promotion auto show in promotionProgress.
     */
    fun setFeedVisible(visible: Boolean) {
        this.isFeedVisible = visible
    }

    /**
     * True only when the bound item allows promotions and at least one commodity card style is
     * enabled; a null aweme gives false. It decides the promotion listeners, the countdown and the
     * loaded state in onCreate.
     */
    private fun isDraggingSeekBar(): Boolean {
        val enableSeekBar = aweme?.isPromotionAllowed ?: false
        return if (enableSeekBar && (
                ShoppingCardConfig.enableChangeToOneCommodityCardStyle ||
                    ShoppingCardConfig.enableChangeToMultiCommodityCardStyle
                )
        ) {
            return true
        } else {
            false
        }
    }

    /**
     * Reports the card show twice through AnalyticsService, as an entrance show and a product
     * show, with video_cart_tag as entrance form and empty strings for missing ids.
     */
    private fun reportCardShowEvent(cardInfo: ShoppingCardInfo?, feedItem: Aweme?) {
        // enterFrom is computed before the null check, so getEnterFrom runs even when nothing is
        // reported.
        val enterFrom = getEnterFrom()
        if (cardInfo != null && feedItem != null) {
            val analyticsService =
                ServiceLocator.getService(AnalyticsService::class.java)
            analyticsService.reportProductEntranceShow(
                "TEMAI",
                feedItem.logPb?.imprId ?: "",
                feedItem.author?.openId ?: "",
                feedItem.groupId,
                feedItem.itemMetadata?.description ?: "",
                feedItem.author?.followStatus ?: 0,
                cardInfo.productId
                    ?: "",
                "",
                "",
                cardInfo.promotionId ?: "",
                cardInfo.promotionSource,
                "video",
                enterFrom,
                "video_cart_tag",
                null
            )
            val ecomAnalyticsService =
                ServiceLocator.getService(AnalyticsService::class.java)
            ecomAnalyticsService.reportShowProduct(
                "TEMAI",
                feedItem.logPb?.imprId ?: "",
                feedItem.author?.openId ?: "",
                feedItem.groupId,
                feedItem.itemMetadata?.description ?: "",
                feedItem.author?.followStatus ?: 0,
                cardInfo.productId
                    ?: "",
                "",
                "",
                cardInfo.promotionId ?: "",
                cardInfo.promotionSource,
                "video",
                enterFrom,
                "video_cart_tag",
                "",
                "",
                null
            )
        }
    }

    /**
     * Click counterpart of reportCardShowEvent: an entrance click and a product click, the second
     * with the button value; skipped when the card or item is null.
     */
    private fun reportCardEvent(cardInfo: ShoppingCardInfo?, feedItem: Aweme?) {
        if (cardInfo != null && feedItem != null) {
            val enterFrom = getEnterFrom()
            val analyticsService =
                ServiceLocator.getService(AnalyticsService::class.java)
            analyticsService.reportProductEntranceClick(
                "TEMAI",
                feedItem.logPb?.imprId ?: "",
                feedItem.author?.openId ?: "",
                feedItem.groupId,
                feedItem.itemMetadata?.description ?: "",
                feedItem.author?.followStatus ?: 0,
                cardInfo.productId
                    ?: "",
                "",
                "",
                cardInfo.promotionId ?: "",
                cardInfo.promotionSource,
                "video",
                enterFrom,
                "video_cart_tag",
                null
            )
            val ecomAnalyticsService =
                ServiceLocator.getService(AnalyticsService::class.java)
            ecomAnalyticsService.reportClickProduct(
                "TEMAI",
                feedItem.logPb?.imprId ?: "",
                feedItem.author?.openId ?: "",
                feedItem.groupId,
                feedItem.itemMetadata?.description ?: "",
                feedItem.author?.followStatus ?: 0,
                cardInfo.productId
                    ?: "",
                "",
                "",
                cardInfo.promotionId ?: "",
                cardInfo.promotionSource,
                "video",
                enterFrom,
                "video_cart_tag",
                "",
                "",
                "button",
                null
            )
        }
    }

    /**
     * Reports video_outer_play_click for an entry handled in notifyEngineCardClick. from_group_id
     * carries the profile user's open id only when the enter source is others_homepage and the
     * view model is the user profile one; duration is always empty, and isAuto picks transfer_mode
     * auto or manual.
     */
    private fun reportVideoOuterPlay(
        isAuto: Boolean
    ) {
        val enterSource = pagerViewModel.getEnterSource()
        val isProfileEnter = enterSource == "others_homepage"

        val reportFromGroupId = if (isProfileEnter) {
            (pagerViewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }

        val mapParams = mutableMapOf<String, String>().apply {
            put("enter_from", enterSource ?: "")
            put("author_id", aweme?.author?.openId ?: "")
            put("group_id", aweme?.groupId ?: "")
            put("duration", "")
            put("impr_id", aweme?.logPb?.imprId ?: "")
            put("from_group_id", reportFromGroupId)
            put("transfer_mode", if (isAuto) "auto" else "manual")
            put("type", "ec")
        }

        AosEventReporter.reportEventWithParams(
            eventName = "video_outer_play_click",
            params = mapParams
        )
    }

    /**
     * Reports the promotion list show, called once per display from showCardProgress with the
     * first card's ids.
     */
    private fun reportPromotionListShowEvent(cardInfo: ShoppingCardInfo?, feedItem: Aweme?) {
        val enterFrom = getEnterFrom()
        if (cardInfo != null && feedItem != null) {
            val analyticsService =
                ServiceLocator.getService(AnalyticsService::class.java)
            analyticsService.reportCommodityChangeShow(
                "TEMAI",
                feedItem.logPb?.imprId ?: "",
                feedItem.author?.openId ?: "",
                feedItem.groupId ?: "",
                feedItem.itemMetadata?.description ?: "",
                feedItem.author?.followStatus ?: 0,
                cardInfo.productId
                    ?: "",
                "",
                "",
                cardInfo.promotionId
                    ?: "",
                cardInfo.promotionSource,
                "video",
                enterFrom,
                "video_cart_tag",
                null
            )
        }
    }

    /**
     * Reports a commodity change action; the flags tell the two callers apart, a position change
     * sending isSeek true and a product open sending isSwipe true. Skipped when the card or item
     * is null.
     */
    private fun reportCardEventWithFlags(
        cardInfo: ShoppingCardInfo?,
        feedItem: Aweme?,
        isSeek: Boolean,
        isSwipe: Boolean
    ) {
        if (cardInfo != null && feedItem != null) {
            val enterFrom = getEnterFrom()
            val analyticsService =
                ServiceLocator.getService(AnalyticsService::class.java)
            analyticsService
                .reportCommodityChangeAction(
                    "TEMAI",
                    feedItem.logPb?.imprId ?: "",
                    feedItem.author?.openId ?: "",
                    feedItem.groupId ?: "",
                    feedItem.itemMetadata?.description ?: "",
                    feedItem.author?.followStatus ?: 0,
                    cardInfo.productId
                        ?: "",
                    "",
                    "",
                    cardInfo.promotionId
                        ?: "",
                    cardInfo.promotionSource,
                    "video",
                    enterFrom,
                    "video_cart_tag",
                    null,
                    isSeek,
                    isSwipe
                )
        }
    }

    /**
     * Build groupSource value required by the shopping card schemas.
     */
    private fun computeGroupSource(): String {
        // Runs a dry build of the final event from the bound item's author, group, description and
        // logPb, then takes its group_source; a null result or a missing key gives an empty
        // string.
        val analyticsService =
            ServiceLocator.getService(AnalyticsService::class.java)
        val enterSource = pagerViewModel.getEnterSource()

        val eventParams =
            analyticsService.buildDryGetFinalEvent(
                enterSource ?: "",
                aweme?.author?.openId ?: "",
                aweme?.groupId ?: "",
                aweme?.itemMetadata?.description ?: "",
                aweme?.logPb?.imprId ?: "",
                GsonHolder.gson.toJson(aweme?.logPb),
                aweme?.author?.isFollowerStatusValid() ?: false,
                AosEventReporter.isHotHomepageScene(
                    pagerViewModel.getEnterSource() ?: "",
                    currentFeedItem
                ),
                null
            )

        return eventParams?.optString("group_source") ?: ""
    }

    /**
     * Build the product detail schema URL, injecting tracking parameters.
     *
     * Adds entrance_info, source_method, ecom_entrance_form,
     * carrier_source, group_source, loading_text, etc. to the schema.
     */
    private fun buildCardSchema(schema: String): String {
        // Any exception while parsing the query JSON is logged and the schema returned unchanged,
        // so a malformed meta_params still opens the original URL.
        return try {
            val uri = Uri.parse(schema)
            val enterFrom = getEnterFrom()
            // meta_params holds JSON whose entrance_info field is itself a JSON string; both
            // levels are parsed, changed and written back as strings.
            val metaParams = uri.getQueryParameter("meta_params")

            val metaParamsJson = if (metaParams.isNullOrEmpty()) {
                JSONObject()
            } else {
                JSONObject(metaParams)
            }

            val entranceInfo = metaParamsJson.optString("entrance_info")
            val entranceInfoJson = if (entranceInfo.isNullOrEmpty()) {
                JSONObject()
            } else {
                JSONObject(entranceInfo)
            }

            // Page-level entrance info fills only keys the schema lacks, so the schema's own
            // values win. With entrance_info {a:1} and page info {a:2, b:3}, the result holds a as
            // 1 and b as 3.
            val logPbEntranceInfo = pagerViewModel.getPageConfig2().ecEntranceInfo
            val keys = logPbEntranceInfo.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (!entranceInfoJson.has(key)) {
                    entranceInfoJson.put(key, logPbEntranceInfo.optString(key))
                }
            }

            // These four keys are written after the merge, so they override both the schema and
            // the page info.
            entranceInfoJson.put("source_method", "video_cart_tag")
            entranceInfoJson.put("ecom_entrance_form", "video_cart_tag")
            entranceInfoJson.put("carrier_source", enterFrom)
            entranceInfoJson.put("group_source", computeGroupSource())

            metaParamsJson.put("entrance_info", entranceInfoJson.toString())

            // Passed to UrlUtils2.updateQueryParams on the original schema, with the rebuilt
            // meta_params, the loading text string resource and an empty kol_id.
            val params = mapOf(
                "meta_params" to metaParamsJson.toString(),
                "ecom_entrance_form" to "video_cart_tag",
                "source_page" to enterFrom,
                "host" to "aweme",
                "loading_text" to context.getString(R.string.aos_shopping_card_click_loading_text),
                "kol_id" to ""
            )

            UrlUtils2.updateQueryParams(schema, params)
        } catch (e: Exception) {
            AoLog.error("parse productDetailSchema error", e)
            schema
        }
    }

    /**
     * Build the shopping internal flow schema URL, injecting tracking parameters.
     *
     * Adds group_source, entrance_info, request_additions (author_open_id,
     * enter_from), loading_text, etc. to the schema.
     */
    private fun buildInternalFlowSchema(schema: String): String {
        // Same parsing and exception fallback as buildCardSchema.
        return try {
            val uri = Uri.parse(schema)
            val enterFrom = getEnterFrom()
            val metaParams = uri.getQueryParameter("meta_params")

            val metaParamsJson = if (metaParams.isNullOrEmpty()) {
                JSONObject()
            } else {
                JSONObject(metaParams)
            }

            val entranceInfo = metaParamsJson.optString("entrance_info")
            val entranceInfoJson = if (entranceInfo.isNullOrEmpty()) {
                JSONObject()
            } else {
                JSONObject(entranceInfo)
            }

            // group_source is written before the merge, so the page info cannot replace it;
            // source_method, ecom_entrance_form and carrier_source are not added here.
            entranceInfoJson.put("group_source", computeGroupSource())

            val logPbEntranceInfo = pagerViewModel.getPageConfig2().ecEntranceInfo
            val keys = logPbEntranceInfo.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (!entranceInfoJson.has(key)) {
                    entranceInfoJson.put(key, logPbEntranceInfo.optString(key))
                }
            }

            metaParamsJson.put("entrance_info", entranceInfoJson.toString())

            // request_additions is sent as a JSON string holding the author's open id and the
            // enter_from value.
            val requestAdditionsJson = JSONObject().apply {
                put("author_open_id", aweme?.author?.openId ?: "")
                put("enter_from", enterFrom)
            }

            val params = mapOf(
                "meta_params" to metaParamsJson.toString(),
                "source_page" to enterFrom,
                "request_additions" to requestAdditionsJson.toString(),
                "host" to "aweme",
                "loading_text" to context.getString(R.string.aos_shopping_card_click_loading_text)
            )
            UrlUtils2.updateQueryParams(schema, params)
        } catch (e: Exception) {
            AoLog.error("parse internalFlowSchema error", e)
            schema
        }
    }

    /**
     * Computes the auto-show delay from the configured seconds and
     * the given time, then schedules the promotion request.
     */
    private fun startAutoShowCountdown(feedItem: Aweme, durationMs: Int) {
        // Like scheduleAutoPlay, requires a commodity card style, an author and promotion
        // permission. preloadDataWaitDuration is in seconds: negative requests at the show point,
        // zero requests at once, positive requests that many seconds earlier, clamped at zero.
        // With durationMs 10000 and 3, delayMs is 7000; with 15 it is 0.
        if (!ShoppingCardConfig.enableChangeToOneCommodityCardStyle &&
            !ShoppingCardConfig.enableChangeToMultiCommodityCardStyle
        ) {
            return
        }
        if (feedItem.author != null) {
            if (!feedItem.isPromotionAllowed) {
                return
            }
            delayMs = ShoppingCardConfig.preloadDataWaitDuration
            val configuredDelay = delayMs
            if (configuredDelay < 0) {
                delayMs = durationMs
            } else if (configuredDelay > 0) {
                delayMs = configuredDelay * 1000
                val delay = delayMs
                delayMs = if (durationMs > delay) durationMs - delay else 0
            }
            (model as ShoppingCardElement3).triggerRefresh()
            // delayMs is stored before scheduling, so the seek bar listener can later reschedule
            // against it.
            scheduleAutoPlay(feedItem, delayMs)
        }
    }

    /**
     * Schedule the promotion request after the given delay.
     */
    private fun scheduleAutoPlay(feedItem: Aweme, delayTimeMs: Int) {
        // Posts a promotion request after delayTimeMs, replacing any pending one.
        if (!ShoppingCardConfig.enableChangeToOneCommodityCardStyle &&
            !ShoppingCardConfig.enableChangeToMultiCommodityCardStyle
        ) {
            return
        }
        // Only proceed if the item has an author
        if (feedItem.author != null) {
            // Only proceed if promotion is allowed
            if (!feedItem.isPromotionAllowed) {
                return
            }

            // Skip if promotions are already loaded or a request is running
            if (isPromotionLoaded) return
            if (isPlayingSchema) return

            // Cancel previous timer
            pendingPlaySchemaRunnable?.let {
                mainHandler.removeCallbacks(it)
                pendingPlaySchemaRunnable = null
            }

            // The runnable clears its own reference, marks the request in flight, and fetches with
            // the item's groupId and shoppingSource, the request enter_from and the no-cache
            // config.
            pendingPlaySchemaRunnable = Runnable {
                pendingPlaySchemaRunnable = null
                isPlayingSchema = true
                DetailPromotionRepository.fetchDetailPromotions(
                    feedItem.groupId,
                    feedItem.shoppingSource,
                    getRequestEnterFrom(),
                    ShoppingCardConfig.shopCommodityNoCache,
                    success@{ pair: Pair<String, List<DetailPromotion>>? ->
                        isPlayingSchema = false
                        // A response is used only when the bound groupId and the response id are
                        // both non-empty and equal and promotions are not yet loaded; otherwise it
                        // is dropped, including responses that arrive after onStart cleared aweme.
                        if (!TextUtils.isEmpty(aweme?.groupId) && !TextUtils.isEmpty(pair?.first)) {
                            // Ignore results that belong to another video
                            if (!TextUtils.equals(aweme?.groupId, pair?.first)) {
                                return@success
                            }
                            if (isPromotionLoaded) {
                                return@success
                            }
                            val promotions = pair?.second
                            if (promotions != null) {
                                // Loaded is taken from the unfiltered list, so a non-empty
                                // response stops further requests even when no entry passes the
                                // sale filter; an empty response leaves it false, so a later
                                // schedule fetches again.
                                isPromotionLoaded = promotions.isNotEmpty()
                                validPromotions = promotions.filter {
                                    it.isOnSale() || it.isPreSaleGood()
                                }
                                // When promotionProgress ran before the data arrived it set
                                // isAutoShowPending, so it runs again now with validPromotions.
                                if (isAutoShowPending) {
                                    promotionProgress()
                                }
                            }
                        }
                    },
                    { failMessage: String ->
                        isPlayingSchema = false
                        // Failure clears both flags, so the next scheduleAutoPlay call, such as
                        // one from a seek bar stop, can request again.
                        isPromotionLoaded = false
                    }
                )
            }
            pendingPlaySchemaRunnable?.let {
                mainHandler.postDelayed(it, delayTimeMs.toLong())
            }
        }
    }

    /**
     * Shows or hides the card tags.
     * Showing needs the element to be ready and bound, and happens only once.
     */
    private fun setShowState(show: Boolean) {
        // Hiding always applies; showing needs isReady and isBound and happens once until
        // hasShownCard is cleared by hiding or onDestroy.
        if (show && (!isReady || !isBound || hasShownCard)) {
            return
        }
        (model as ShoppingCardElement3).setAssured(show)
        hasShownCard = show
    }

    /**
     * Shows the promotion list once the auto-show conditions are met.
     */
    private fun promotionProgress() {
        // isAutoShowPending is set before the once-check and the data check, so a call that finds
        // no promotions yet is repeated by the fetch callback.
        if (isReady && isBound && isShow) {
            if (isFeedVisible) return

            isAutoShowPending = true

            if (hasShownPromotions) return

            val size = validPromotions?.size ?: 0
            // The count must match an enabled style: with only the multi style on and one valid
            // promotion nothing is shown; with two the list is shown.
            if (ShoppingCardConfig.enableChangeToOneCommodityCardStyle && size == 1 ||
                ShoppingCardConfig.enableChangeToMultiCommodityCardStyle && size > 1
            ) {
                if (!validPromotions.isNullOrEmpty()) {
                    showCardProgress(aweme, validPromotions)
                }
            }
        }
    }

    /**
     * Show the promotion list with provided items.
     * Runs only once per display via hasShownPromotions.
     */
    private fun showCardProgress(feedItem: Aweme?, items: List<DetailPromotion>?) {
        // hasShownPromotions is set and the list show reported even when items is empty or the
        // item is null, so one pass ends further attempts for this display.
        if (!hasShownPromotions) {
            if (!items.isNullOrEmpty() && feedItem != null) {
                (model as ShoppingCardElement3).setExpanded(true)
                (model as ShoppingCardElement3).setPromotions(items)
            }
            hasShownPromotions = true
            reportPromotionListShowEvent(shoppingCardInfo, feedItem)
        }
    }

    /**
     * Fires the model's click trigger; called from onDestroy for a bound card.
     */
    private fun resetCardViewUi() {
        (model as ShoppingCardElement3).triggerClick()
    }

    companion object {}

    /**
     * Event, model, view and holder come from the factories below; the holder is the shopping card
     * config from InformationElements.
     */
    override fun createEvent(): ElementEvent {
        return createPromotionViewModel()
    }

    override fun createModel(): ElementModel {
        return createCardView()
    }

    override fun createView(): ElementRenderer<ElementEvent, ElementModel> {
        return createCardCoordinator()
    }

    override fun createHolder(): ElementConfig {
        return InformationElements.shoppingCardConfig
    }

    fun createPromotionViewModel(): ShoppingCardViewModel {
        return ShoppingCardViewModel()
    }

    fun createCardView(): ShoppingCardElement3 {
        return ShoppingCardElement3()
    }

    /**
     * Casts event and model to the types made by createPromotionViewModel and createCardView, so
     * both must exist before this runs.
     */
    fun createCardCoordinator(): ShoppingCardElement2 {
        return ShoppingCardElement2(
            context,
            event as ShoppingCardViewModel,
            model as ShoppingCardElement3
        )
    }
}
