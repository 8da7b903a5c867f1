/*
 * Drives a one-line bar under a feed item that links either to a mix or to a topic card, and
 * reports its events. onBind picks the case from the bound item: mix info if present, otherwise
 * the first card under key 3 of the card map. If neither yields a name, or the config says mix is
 * enabled, the bar is hidden. The chosen values go into private fields that the click handler from
 * onInitialize and the report in onStop read later, and onStart resets most of them.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import android.text.TextUtils
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.mix.MixAwemeFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.BottomBarElementHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService

public class MixBottomBarElement(val activity: Activity, val viewModel: FeedPagerListViewModel) :
        ElementPresenter<MixBottomBarEvents, MixBarModel, SlideConfig, FeedItemState>(activity) {
    override fun onBind(data: FeedItemState) {
        // The cast requires config to implement MixBottomBarState; when isMixEnabled is true the
        // bar hides and no field is updated.
        if ((config as MixBottomBarState).isMixEnabled()) {
            hide()
        } else {
            feedData = data
            val mixStruct = data.aweme.mixInfo
            if (mixStruct != null) {
                mixId = mixStruct.mixId
                mixName = mixStruct.mixName
                // Title is the localized aos_mix_feed text with " · " appended; the mix name
                // becomes the subtitle.
                mixTitle = context.resources.getText(R.string.aos_mix_feed).toString() + " · "
                isTopicMix = false
                currentEpisode = mixStruct.statis?.currentEpisode
                updatedToEpisode = mixStruct.statis?.updatedToEpisode
                // Shown only with a non-empty name and an episode of 0 or more: currentEpisode 0
                // shows, while null or -1 hides.
                if ((!mixName.isNullOrEmpty()) && currentEpisode != null && currentEpisode!! >= 0) {
                    show()
                    model.setSubtitle(mixName!!)
                    model.setTitle(mixTitle ?: "")
                    model.setIcons(null)
                } else {
                    hide()
                }
            } else {
                val cardMap = data.aweme.cardMap
                if (cardMap != null){
                    // cards stored under key 3 feed the topic bar
                    val cards = cardMap?.get(3)
                    if(cards?.isNotEmpty() == true){
                        val card = cards[0]
                        mixTitle = card.title
                        // The card id is stored as text so mixId has one type in both cases; the
                        // link is kept for the click.
                        mixId = card.cardId.toString()
                        mixName = card.desc
                        subTitle = card.link
                        isTopicMix = true
                        // Only desc decides visibility; an empty title still shows the bar, while
                        // a title "X" becomes "X · ".
                        if ((!mixName.isNullOrEmpty())) {
                            show()
                            // Marks the topic bar as shown so onStop sends its report.
                            exposed = true
                            model.setSubtitle(mixName!!)
                            if (TextUtils.isEmpty(mixTitle)) {
                                model.setTitle("")
                            } else {
                                model.setTitle(mixTitle + " · ")
                            }
                            // setIcons is called only when the card has image urls.
                            card.imageUrls?.let { model.setIcons(it) }
                        } else {
                            hide()
                        }
                    }else{
                        hide()
                    }
                }else{
                    hide()
                }
            }


        }
    }

    override fun onInitialize() {
        // The handler reads the fields as set by the latest onBind, so a click follows the
        // currently bound item.
        event.observeClick {
            if(isTopicMix){
                // Topic case: opens the stored card link, or empty text when there is none, and
                // reports with the label "topic".
                AosExtConfig.openLink(context, subTitle ?: "")
                AosEventReporter.reportTopicBarShow(viewModel,
                        feedData,
                        mixTitle ?: "",
                        "topic",
                        mixId ?: "",
                        mixName ?: "")
            }else{
                // Mix case: reports the click with page key, author, item and mix ids, using empty
                // text for missing values.
                ServiceLocator.getService(AnalyticsService::class.java).reportCompilationEntranceClick(
                    viewModel.getPageKey(),
                    feedData?.aweme?.author?.openId ?: "",
                    feedData?.aweme?.awemeId ?: "",
                    feedData?.aweme?.itemMetadata?.description?: "",
                    mixId ?: ""
                )
                // Passes the episode numbers and the player's current position from the page's
                // status controller.
                MixAwemeFeedActivity.start(
                    activity,
                    feedData?.aweme,
                    mixId,
                    mixName,
                    currentEpisode,
                    updatedToEpisode,
                    viewModel.getPageStatusController().player.getCurrentPosition(),
                    viewModel.getPageKey()
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Set only in the topic branch of onBind, so mix bars report nothing here.
        if (exposed) {
            AosEventReporter.reportTopicBarClick(viewModel,
                    feedData,
                    mixTitle ?: "",
                    "topic",
                    mixId ?: "",
                    mixName ?: "")
        }
    }

    override fun onCreate() {}
    /**
     * Resets the values read by the click handler and onStop, so exposed stays false until a topic
     * bar is shown again.
     */
    override fun onStart() {
        isTopicMix = false
        mixTitle = null
        mixName = null
        mixId = null
        updatedToEpisode = null
        currentEpisode = null
        exposed = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun createEvent() = createEvents()
    override fun createModel() = createTextView()
    override fun createView() = createPresenter()
    /**
     * Every instance shares the one config object from BottomBarElementHolder.
     */
    override fun createHolder(): ElementConfig = BottomBarElementHolder.getElement()

    open fun createEvents() = MixBottomBarEvents()
    open fun createTextView() = MixBarModel()
    /**
     * Reads event and model, so it relies on createEvent and createModel having run first.
     */
    open fun createPresenter() = MixBarElement(context, event, model)

    private var feedData: FeedItemState? = null

    /**
     * Mix case holds the title with " · " already added; topic case holds the raw card title.
     */
    private var mixTitle: String? = null

    /**
     * Chooses the click path: true opens the link, false opens the mix feed.
     */
    private var isTopicMix = false

    /**
     * Topic card link opened on click.
     */
    private var subTitle: String? = null

    private var mixName: String? = null

    private var mixId: String? = null

    //分集号
    private var currentEpisode: Int? = null

    //最新分集号
    private var updatedToEpisode: Int? = null

    /**
     * True once a topic bar has been shown since the last onStart.
     */
    private var exposed = false
}
