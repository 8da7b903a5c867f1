/*
 * Shows a feed item's description and can collapse it automatically based on settings in the
 * item's extra info. onBind fixes the item's text-extra ranges, picks the plain or mix-episode
 * description and marks the element bound. onStop marks it attached and hands the description to
 * DescViewState. Both call tryAutoExpand, which starts an AutoExpandListener on the seek-bar
 * helper only once both flags are set; that listener requests a collapse at most once. onStart
 * clears the bound item, and onDestroy clears attachment and removes the listener.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.desc

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.content.Context
import android.util.Log
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.helper.MainHandlerUtils
import com.bytedance.awemeopen.apps.framework.feed.mix.getDescWithMixEpisode
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.convertChallengeToHashTag
import com.bytedance.awemeopen.export.api.util.orEmptyString
import org.json.JSONObject

class DescElement(context: Context, val viewModel: FeedPagerListViewModel) : ElementPresenter<DescEvents, DescViewState, DescStyleProvider, FeedItemState>(context) {

    private val tag = "DescElement"
    /**
     * Last chosen description; it is reposted on every onStop, so it keeps its value after onStart
     * clears the bound item.
     */
    private var desc: CharSequence = ""
    /**
     * bound and attached are set by separate callbacks, and tryAutoExpand acts only when both are
     * true.
     */
    private var bound = false
    private var attached = false
    private var feedItem: Aweme? = null
    private var autoExpandListener: FeedSeekBarHelper.ProgressListener? = null
    /**
     * Public because AutoExpandListener sets it; it limits auto-collapse to once until onStart or
     * onDestroy reset it.
     */
    var autoExpanded = false

    override fun createEvent(): DescEvents {
        return DescEvents()
    }

    override fun createModel(): DescViewState {
        return DescViewState()
    }

    override fun createView(): DescElementView {
        return DescElementView(context, event, model)
    }

    override fun createHolder(): ElementConfig {
        return InformationElements.CardStyleFactory.createStyleConfig()
    }

    override fun onInitialize() {
        Log.e(tag, "onCreate  ${this.hashCode()}")
        // Observers are registered once here; each expand event reports "auto" and each collapse
        // event reports "manual" for the current feedItem.
        event.observeExpand {
            AosEventReporter.reportUnfold(viewModel, "auto", feedItem)
        }
        event.observeCollapse {
            AosEventReporter.reportUnfold(viewModel, "manual", feedItem)
        }
    }

    override fun onBind(data: FeedItemState) {
        show()
        val aweme = data.aweme
        // The flag stops the challenge-to-hashtag conversion from running again when the same
        // Aweme is bound more than once.
        if (!aweme.isChallengeConverted) {
            aweme.convertChallengeToHashTag()
        }
        // Clamps each range into the plain description, with a null desc counted as empty: for
        // desc "hello" (length 5), start -2 becomes 0 and end 9 becomes 5. Null entries are
        // skipped.
        aweme.textExtra?.forEach { textExtraStruct ->
            textExtraStruct?.let {
                //修正越界的起止位置
                if (it.start < 0) {
                    it.start = 0
                }
                if (it.end > orEmptyString(aweme.desc).length) {
                    it.end = orEmptyString(aweme.desc).length
                }
            }
        }
        // Only the text changes with mix style; the clamped textExtra list is still posted with
        // it.
        desc = if (config.isMixStyleEnabled()) {
            aweme.getDescWithMixEpisode()
        } else {
            aweme.desc
        }

        Log.e(tag, "onBind  $desc")
        this.feedItem = aweme
        bound = true
        // Before attachment only the state is stored, and onStop posts it later.
        if (attached) {
            model.postDesc(desc, feedItem?.textExtra)
        }
        tryAutoExpand()
    }

    /**
     * Called from both onBind and onStop, so the listener is registered by whichever of the two
     * runs last.
     */
    private fun tryAutoExpand() {
        if (attached && bound) {
            feedItem?.let { aweme ->
                aweme.extraInfo?.let {
                    // With empty or missing extra info there is nothing to parse.
                    if (it.isEmpty()) {
                        return
                    }

                    // Malformed JSON is caught and ignored, which leaves auto-collapse off for
                    // this item.
                    try {
                        val json = JSONObject(it)

                        val expandType =
                            json.optInt("auto_expand_text", 0)
                        val expandValue =
                            json.optInt("auto_expand_value", 0)

                        // 根据服务端下发的expandType来决定是否收起，0表示不收起；1表示在时长超过expandValue后收起；2表示在用户看到expandValue时长后收起
                        if (expandType > 0) {
                            // The old listener is removed first so a rebind or second attach never
                            // leaves two listeners collapsing the same view.
                            autoExpandListener?.let { old ->
                                viewModel.getSeekBarHelper()?.removeProgressListener(old)
                            }
                            autoExpandListener = AutoExpandListener(expandValue, expandType, it, this)
                            viewModel.getSeekBarHelper()?.addProgressListener(autoExpandListener!!)
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Drops the binding and resets the once-only flag, so the next onBind starts fresh; it also
     * asks the view to relayout.
     */
    override fun onStart() {
        Log.e(tag, "onUnBind  $desc")
        model.requestRelayout()
        autoExpanded = false
        bound = false
        feedItem = null
    }

    override fun onStop() {
        Log.e(tag, "onAttach  $desc")
        attached = true
        // The description reaches the model here, or in onBind when already attached.
        model.postDesc(desc, feedItem?.textExtra)
        tryAutoExpand()
    }

    /**
     * Asks the view to expand again and removes the progress listener so it can no longer act on
     * this element.
     */
    override fun onDestroy() {
        Log.e(tag, "onDetach  $desc")
        model.requestExpand()
        attached = false
        autoExpanded = false
        autoExpandListener?.let {
            viewModel.getSeekBarHelper()?.removeProgressListener(it)
        }
        autoExpandListener = null
    }

    override fun onCreate() {
        Log.e(tag, "onShow  $desc")
    }

    /**
     * Listens to seek-bar progress and decides when to request a collapse, using expandValue and
     * expandType taken from the extra-info JSON.
     */
    class AutoExpandListener(
        val expandValue: Int,
        val expandType: Int,
        val json: String,
        val element: DescElement
    ) : FeedSeekBarHelper.ProgressListener {
        override fun onProgress(currentPosRate: Float) {
            //最多只自动折叠1次
            if (element.autoExpanded) {
                // Each later progress tick returns here once a collapse has been requested.
                return
            }

            // An expandValue of 0 collapses on the first progress tick, whatever the expandType.
            if (expandValue == 0) {
                autoExpand()
                return
            }

            //expandType为2时，播放进度达到expandValue后自动折叠简介
            if (expandType == 2) {
                // Compares the raw progress rate with expandValue: for expandValue 3, a rate of
                // 2.5 returns and 3.0 collapses.
                if (currentPosRate < expandValue.toFloat()) {
                    return
                }
                MainHandlerUtils.post {
                    element.model.requestCollapse()
                }
                // The flag is set at once on the calling thread, before the posted collapse runs,
                // so later ticks cannot post a second collapse.
                element.autoExpanded = true
                return
            }

            //expandType为1时，视频时长超过expandValue秒则自动折叠简介
            val currentPlayItem = element.viewModel.getPageStatusController().player
            val totalSecond = currentPlayItem.getDuration()

            if (expandType == 1) {
                // expandValue is multiplied by 1000 before the comparison: for expandValue 15, a
                // getDuration() of 15001 collapses and 15000 does not. Any other expandType with a
                // nonzero expandValue never collapses.
                if (totalSecond > expandValue * 1000) {
                    MainHandlerUtils.post {
                        element.model.requestCollapse()
                    }
                    element.autoExpanded = true
                }
            }
        }

        /**
         * Despite its name this requests a collapse, posting it to the main handler the same way
         * as the other branches.
         */
        private fun autoExpand() {
            MainHandlerUtils.post {
                element.model.requestCollapse()
            }
            element.autoExpanded = true
        }
    }
}
