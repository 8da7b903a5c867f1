/*
 * Presents the share button for one feed item. onBind receives a FeedItemState and keeps its
 * Aweme, then shows the button only when sharing is enabled and the item has a title, description
 * and URL. The create* methods build the ShareEvent, ShareModel and ShareButtonElement;
 * createViewElement casts event and model, so those must already be built. onInitialize subscribes
 * to share clicks. Each click stops auto-play, reports an analytics event and opens the share
 * service's panel, and ShareCompletionLambda resumes auto-play afterwards. currentItem and
 * currentData carry the last bound item to that click handler.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarItems
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.share.ShareService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import org.json.JSONObject

class ShareElement(
    val activity: Activity,
    val vm: FeedPagerListViewModel
) : ElementPresenter<ElementEvent, ElementModel, SlideConfig, Any>(activity) {
    /**
     * Set on each bind and reset to null in onStart. The click handler shares only while this is
     * non-null.
     */
    private var currentItem: Aweme? = null
    /**
     * Null until the first bind, and while null every click is ignored at once.
     */
    private var currentData: FeedItemState? = null

    override fun onBind(data: Any) {
        // Unchecked cast: any bound data other than FeedItemState throws ClassCastException.
        getCurrentItem(data as FeedItemState)
    }

    override fun createEvent(): ElementEvent {
        return createEventElement()
    }

    override fun createModel(): ElementModel {
        return createModelElement()
    }

    override fun createView(): ElementRenderer<ElementEvent, ElementModel> {
        return createViewElement()
    }

    override fun createHolder(): ElementConfig {
        return RightBarItems.typeFive
    }

    fun createEventElement(): ShareEvent {
        return ShareEvent()
    }

    fun createModelElement(): ShareModel {
        return ShareModel()
    }

    fun createViewElement(): ShareButtonElement {
        // Casts the base presenter's event and model. This relies on them having come from
        // createEventElement and createModelElement.
        return ShareButtonElement(context, event as ShareEvent, model as ShareModel)
    }

    protected override fun onStart() {
        currentItem = null
    }

    override fun onInitialize() {
        (event as ShareEvent).observeShareClick(object : Observer<Unit?> {
            override fun onChanged(unused: Unit?) {
                if (currentData == null) {
                    return
                }

                // Computed once per click so the panel params and the click report carry the same
                // hot-list flag.
                val isHotScene: Boolean = isHotScene(currentData!!)

                // Stopped before the panel opens. ShareCompletionLambda restarts it when the share
                // service calls back.
                AutoPlayEvents.stopAutoPlay()
                currentItem?.let {
                    // Analytics params built here are handed to the share panel below, so events
                    // logged from the panel share this item's context.
                    val sharePanelParams = ServiceLocator.get(AnalyticsService::class.java).buildDryGetFinalEvent(
                        vm.getPageKey(),
                        it.author?.openId ?: "",
                        it.aid,
                        AosEventReporter.resolveHostGid(it, vm.getPageConfig2()) ?: "",
                        it.logPb?.imprId ?: "",
                        GsonHolder.gson.toJson(it.logPb),
                        it.author?.isFollowerStatusValid() ?: false,
                        isHotScene,
                        null
                    )
                    // Each missing value is sent as an empty string, and a missing follower status
                    // is sent as false.
                    ServiceLocator.get(AnalyticsService::class.java).reportShareClick(
                        enterFrom = vm.getPageKey(),
                        authorOpenId = it.author?.openId ?: "",
                        groupId = it.aid,
                        hostGroupId = AosEventReporter.resolveHostGid(it, vm.getPageConfig2()) ?: "",
                        imprId = it.logPb?.imprId ?: "",
                        logPb = GsonHolder.gson.toJson(it.logPb),
                        isAd = it.isAd,
                        enterMethod = "",
                        localProvider = EventParamsProvider {
                            // Extra fields go through a provider, so the JSON is built only when
                            // the reporter asks for it.
                            JSONObject().put("author_follower_status", it.author?.isFollowerStatusValid() ?: false)
                                .put("is_hotlist", isHotScene)
                        },
                        shareChannel = null,
                        groupSource = if (it.isOrigin) "origin" else "sdk",
                        previousPage = vm.getPageConfig2().previousPage ?: ""
                    )
                    ServiceLocator.get(ShareService::class.java).share(
                        activity,
                        try {
                            // A non-numeric aid becomes -1. For example, "123" gives 123L, while
                            // "abc" throws NumberFormatException and yields -1L.
                            it.aid.toLong()
                        } catch (e: Exception) {
                            -1L
                        },
                        it.shareInfo?.shareTitle ?: "",
                        it.shareInfo?.shareDesc ?: "",
                        it.shareInfo?.shareUrl ?: "",
                        "",
                        AwemeShareData(it),
                        sharePanelParams,
                        ShareCompletionLambda
                    )
                }
            }
        })
    }

    private fun hasShareContent(createdItem: Aweme): Boolean {
        // isNullOrEmpty rejects only null or "", so a blank "  " still counts as content. All
        // three fields must pass, otherwise the button is hidden.
        val hasUrl = !createdItem.shareInfo?.shareUrl.isNullOrEmpty()
        val hasDesc = !createdItem.shareInfo?.shareDesc.isNullOrEmpty()
        val hasTitle = !createdItem.shareInfo?.shareTitle.isNullOrEmpty()

        return hasUrl && hasDesc && hasTitle
    }

    fun isHotScene(data: FeedItemState): Boolean {
        return AosEventReporter.isHotHomepageScene(vm.getPageKey(), data)
    }

    protected fun getCurrentItem(data: FeedItemState) {
        // Stored before the visibility checks, so it is set even when the button ends up hidden.
        currentItem = data.aweme

        // The service-wide switch is checked first. When it is off, the button is hidden whatever
        // the item contains.
        if (!ServiceLocator.get(ShareService::class.java).isShareEnabled()) {
            hide()
        } else if (hasShareContent(data.aweme)) {
            // The count is pushed only on this branch. Missing statistics give 0, which
            // ShareTextObserver shows as the plain share label.
            show()

            (model as ShareModel).setShareCount(data.aweme.statistics?.shareCount ?: 0)
        } else {
            hide()
        }
        // Assigned last and on every branch, hidden ones included, which lets the click handler
        // pass its null check once any item has been bound.
        currentData = data
    }
}
