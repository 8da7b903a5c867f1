/*
 * Presents the left-side component cards attached to a feed video. Binding takes the card list
 * from the item's card map at key 2. Attaching shows a weak-style card and registers a seek-bar
 * listener, and playback progress past configured fractions first shows the weak card and then
 * switches the cards to the strong style. Style and visibility changes reach the view through the
 * model's publishers, while clicks, first exposures and book openings are reported or passed to
 * the external book-card service as Gson JSON. onDestroy resets the shown flags, card styles and
 * listeners so the element can be bound again.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.FeedCard
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.servicesapi.log.AoLogService
import com.bytedance.bdp.bdpbase.manager.BdpManager

class LeftComponentElement(context: Context, private val owner: LifecycleOwner, val viewModel: FeedPagerListViewModel) : ElementPresenter<LeftComponentEvent, LeftComponentModel, SlideConfig, Any?>(context), LifecycleObserver {
    val tag = "LeftComponentElement"

    var item: Aweme? = null

    private var elementData: FeedItemState? = null

    /**
     * Set in onStop and cleared in onDestroy; the seek-bar listener is only registered while this
     * is true.
     */
    var attached = false

    /**
     * True after bindData even when the card list is empty; showStrongCard does nothing until it
     * is set.
     */
    var dataBound = false

    /**
     * Guards against showing a card twice; both flags are reset only in onDestroy.
     */
    private var weakCardShown = false

    private var strongCardShown = false

    /**
     * Cards for the current item, taken from cardMap at key 2; null or empty means nothing is
     * shown.
     */
    var items: List<FeedCard>? = null

    var lifecycle: Lifecycle? = null

    var positionObserver: Observer<Int>? = null

    /**
     * Either flag being true makes showStrongCard return early without setting strongCardShown, so
     * a later progress tick can retry.
     */
    var paused = false

    var blocked = false

    /**
     * Card positions already reported as exposed, so each position is reported once per attach.
     */
    private val reportedPositions = mutableListOf<Int>()

    var player: PlayerListener? = null

    /**
     * Fraction of playback after which the weak card appears, read once per instance; 0.1 when the
     * config or key is missing, giving a progress threshold of 10.
     */
    private val weakCardPercent by lazy { SettingsManager.getSettings2("ao_biz_card_config")?.optDouble("show_card_delay_percentage", 0.1) ?: 0.1 }

    /**
     * With the 0.8 default the strong card is triggered once progress exceeds 80.
     */
    private val strongCardPercent by lazy { SettingsManager.getSettings2("ao_biz_card_config")?.optDouble("intensify_card_delay_percentage", 0.8) ?: 0.8 }

    /**
     * Style written to every card when the strong card shows; only style 1 also publishes
     * visibility true.
     */
    private val strongCardStyle by lazy { SettingsManager.getSettings2("ao_biz_card_config")?.optInt("intensified_card_style", 1) ?: 1 }

    /**
     * A single instance, mutated and re-posted by scaleSelf on each call.
     */
    private val videoScalingParams by lazy { VideoScalingParams(0.0f, 0.0f, 0, null, null) }

    override fun createEvent() = LeftComponentEvent()

    override fun createModel() = LeftComponentModel()

    override fun createView() = LeftComponentElementView(context, event, model, viewModel.getContentScene().orEmpty())

    override fun createHolder() = InformationElements.leftComponentHolder()

    override fun onCreate() {
    }

    override fun onInitialize() {
        event.observeClick(Observer {
            val position = it.clickPosition
            // A list of exactly one card reports -1; otherwise the real position, e.g. 3 cards
            // clicked at 2 reports 2.
            val reportPosition = position.takeIf { items?.size != 1 } ?: -1
            AosEventReporter.reportComponentClick(viewModel, elementData, it.type.toString(), it.cardId.toString(), it.tag
                    ?: "go_to", it.cardStyle, reportPosition)
        })

        event.observeSelect(Observer {
            val position = it.clickPosition
            // Repeated selection of the same position is dropped until onDestroy clears the list.
            if (reportedPositions.contains(position)) return@Observer
            reportedPositions.add(position)
            val reportPosition = position.takeIf { items?.size != 1 } ?: -1
            AosEventReporter.reportComponentExpose(viewModel, elementData, "", it.type.toString(), it.cardId.toString(), it.cardStyle, reportPosition)
        })

        model.observeSelectedIndex(Observer {
            val pos = it
            // Every card carries the selected index so the serialized list tells the book-card
            // service which card to open.
            items?.forEach {
                it.clickPosition = pos
            }
            val data = GsonHolder.gson.toJson(items)
            AosExtConfig.service.openBookCard(context, data)
        })

        model.observeDot(Observer {
            val pos = it
            items?.forEach {
                it.clickPosition = pos
            }
            val data = GsonHolder.gson.toJson(items)
            AosExtConfig.service.openBookCard(context, data, true)
        })

        model.observeVisibility(Observer(fun(it) {
            // On hide, cards fall back to style 0 and the new styles are republished to the view.
            if (!it) {
                items?.forEach {
                    it.cardStyle = 0
                }

                items?.let {
                    model.publishHostExpands(it)
                }
            }
        }))

        // Registers with the owner's lifecycle only when the context is itself a LifecycleOwner.
        if (context is LifecycleOwner) {
            lifecycle = owner.lifecycle
            lifecycle?.addObserver(this)
        }
    }

    override fun onBind(data: Any?) {
        // The cast throws if the bound data is not a FeedItemState.
        bindData(data as FeedItemState)
    }

    protected fun bindData(data: FeedItemState) {
        elementData = data
        item = data.aweme
        items = item?.cardMap?.get(2)
        if (items.isNullOrEmpty()) {
            hide()
        }
        dataBound = true
    }

    /**
     * Progress is compared against the fractions scaled by 100, so at the defaults 10.5 shows the
     * weak card and 80.5 the strong one.
     */
    private val seekBarListener = object : FeedSeekBarHelper.ProgressListener {
        override fun onProgress(progress: Float) {
            if (!weakCardShown && progress > weakCardPercent * 100) {
                showWeakCard()
            }
            if (!strongCardShown && progress > strongCardPercent * 100) {
                showStrongCard()
            }
        }
    }

    private fun showStrongCard() {
        BdpManager.getInst().getService(AoLogService::class.java).logDebug(tag, "showStrongCard + this = $this")
        // Returns before the flag is set, so a blocked or paused call is retried on the next
        // progress event.
        if (!dataBound || paused || blocked || items.isNullOrEmpty()) {
            return
        }
        if (strongCardStyle == 1) {
            model.publishVisibility(true)
            BdpManager.getInst().getService(AoLogService::class.java).logDebug(tag, "showStrongCard mode = ${model}")
        }
        items?.forEach {
            it.cardStyle = strongCardStyle
        }

        items?.let {
            model.publishHostExpands(it)
        }
        strongCardShown = true
    }

    /**
     * Makes the element visible, resets card styles to 0 and publishes them, once per attach.
     */
    private fun showWeakCard() {
        if (items.isNullOrEmpty() || weakCardShown) {
            return
        }
        show()
        items?.forEach {
            it.cardStyle = 0
        }

        items?.let {
            model.publishHostExpands(it)
        }

        weakCardShown = true
    }

    /**
     * Needs bound data, an attached element and at least one card, so a listener is never added
     * for an empty item.
     */
    private fun registerSeekBarListener() {
        if (dataBound && attached && !items.isNullOrEmpty()) {
            viewModel.getSeekBarHelper()?.addProgressListener(seekBarListener)
        }
    }

    /**
     * Drops the bound item and cards and marks data as unbound, leaving the shown flags untouched.
     */
    override fun onStart() {
        BdpManager.getInst().getService(AoLogService::class.java).logDebug(tag, "onUnBind")
        item = null
        elementData = null
        dataBound = false
        items = null
    }

    /**
     * Marks the element attached and enabled, then shows the weak card right away if that is
     * enabled or the item is the one the page was entered from. A matched entry also triggers the
     * pending book action.
     */
    override fun onStop() {
        BdpManager.getInst().getService(AoLogService::class.java).logDebug(tag, "onAttach")
        attached = true
        model.enabled = true
        if (items.isNullOrEmpty())
            return
        val enterAidMatched = isEnterAidMatched()
        // A weak percentage below 0.0001 skips this immediate show, but the progress listener can
        // still show it once progress exceeds that percentage times 100.
        if (isWeakCardEnabled || isEnterAidMatched()) {
            showWeakCard()
            if (enterAidMatched) {
                handleBookAction()
            }
        }
        registerSeekBarListener()
    }

    private fun handleBookAction() {
        // Each recognized click type is cleared after handling so it runs once; "book_anchor"
        // opens the book with video scaling and reports an auto play, "book_normal" only reports a
        // manual play.
        if (viewModel.getCommerceClickType() == "book_anchor") {
            justShowBookWithScaling()
            reportBookPlay(true)
            viewModel.setCommerceClickType("")
        } else if (viewModel.getCommerceClickType() == "book_normal") {
            reportBookPlay(false)
            viewModel.setCommerceClickType("")
        }
    }
    private fun justShowBookWithScaling() {
        // Opens the book at the first card; the callback passes the shown and total heights to
        // scaleSelf.
        items?.forEach { it.clickPosition = 0 }
        val data = GsonHolder.gson.toJson(items)
        AosExtConfig.service.openBookCard(context, data, callback = {showHeight: Float, totalHeight: Float->
            scaleSelf(showHeight, totalHeight)
        })
    }

    private fun scaleSelf(showHeight: Float, total: Float) {
        videoScalingParams.run {
            this.showHeight = showHeight
            totalHeight = total
            scaleRatio = 0.0f
            onlyTransY = false
            scaleVerticalVideo = true
        }
        // Posting the same params object notifies observers of recommendData with the new heights.
        viewModel.recommendData.value = videoScalingParams
    }

    private fun reportBookPlay(isAuto: Boolean) {
        val pageKey = viewModel.getPageKey().orEmpty()
        var fromGroupId = ""
        // from_group_id holds the profile user's open id only on the others_homepage page with a
        // profile view model; otherwise it stays empty.
        if (pageKey == "others_homepage"){
            fromGroupId = (viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId.orEmpty()
        }
        val reportParam = mutableMapOf<String, String>()
        reportParam["enter_from"] = pageKey
        reportParam["author_id"] = item?.author?.openId.orEmpty()
        reportParam["group_id"] = item?.groupId.orEmpty()
        reportParam["duration"] = ""
        reportParam["impr_id"] = item?.impressionInfo?.imprId.orEmpty()
        reportParam["from_group_id"] = fromGroupId
        reportParam["transfer_mode"] = if (isAuto) "auto" else "manual"
        reportParam["type"] = "book"
        AosEventReporter.reportEventWithParams("video_outer_play_click", reportParam)
    }

    /**
     * True only when the analytics service is enabled, the item has a group id and it equals the
     * page config's enterAid.
     */
    private fun isEnterAidMatched(): Boolean {
        if (ServiceLocator.getService(AnalyticsService::class.java).isEnabled()){
            val enterAid = item?.groupId
            if (enterAid != null) {
                return enterAid == viewModel.getPageConfig2().enterAid
            }
        }
        return false
    }

    /**
     * Undoes everything attach and display set up: flags, card styles, visibility, page-index
     * observer, seek-bar and status listeners, and the exposure record, so the next attach starts
     * fresh.
     */
    override fun onDestroy() {
        BdpManager.getInst().getService(AoLogService::class.java).logDebug(tag, "onDetach")
        model.enabled = false
        attached = false
        weakCardShown = false
        strongCardShown = false
        paused = false
        blocked = false
        items?.forEach {
            it.cardStyle = 0
        }

        items?.let {
            model.publishHostExpands(it)
        }
        model.publishVisibility(false)
        hide()
        positionObserver?.run {
            viewModel.getPageIndexLiveData().removeObserver(this)
        }
        viewModel.getSeekBarHelper()?.removeProgressListener(seekBarListener)
        player?.let {
            viewModel.getPageStatusController().removeStatusListener(it)
        }
        player = null
        reportedPositions.clear()
    }

    /**
     * Weak-card display at attach counts as enabled for any percentage of at least 0.0001.
     */
    private val isWeakCardEnabled: Boolean
        get() = weakCardPercent >= 0.0001

    companion object
}
