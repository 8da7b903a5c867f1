/*
 * Presents the recommend tag label on a feed item. onBind stores the item in currentData, then
 * shows the label only if RecommendTagConfig allows the host entry source and either the ad's
 * recommendTag or the page's per-item recommendTagText is non-blank and within the length limit.
 * The chosen text goes into the model for the RecommendTagElement2 renderer. Click events on the
 * event object and the show report from onCreate are both reported with currentData.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.recommend.tag

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.infra.base.log.AoLog

class RecommendTagElement(val activity: Activity, val viewModel: FeedPagerListViewModel) :
    ElementPresenter<RecommendTagEvent, RecommendTagModel, SlideConfig, FeedItemState>(activity) {
    override fun createEvent(): RecommendTagEvent {
        return RecommendTagEvent()
    }

    override fun createModel(): RecommendTagModel {
        return RecommendTagModel()
    }

    override fun createHolder(): ElementConfig {
        return InformationElements.recommendTagConfig()
    }

    override fun createView(): ElementRenderer<out RecommendTagEvent, out RecommendTagModel> {
        return RecommendTagElement2(context, event, model)
    }


    override fun onInitialize() {
        // This runs on every event emission. currentData is null if onStart has run since the last
        // bind, and the report then receives that null.
        event.observe(Observer {
            AosEventReporter.reportRecommendTagClick(
                viewModel,
                currentData,
                "1",
                "1",
                viewModel.getPageConfig2().getHostEnterFrom()
            )
        })
    }

    override fun onCreate() {
        super.onCreate()
        AosEventReporter.reportRecommendTagShow(
            viewModel,
            currentData,
            "1",
            viewModel.getPageConfig2().getHostEnterFrom()
        )
    }

    private var currentData: FeedItemState? = null

    override fun onBind(data: FeedItemState) {
        currentData = data
        if (shouldShowRecommendTag(data)) {
            show()
            showRecommendText(data)
        } else {
            hide()
        }
    }

    override fun onStart() {
        currentData = null
    }

    private fun shouldShowRecommendTag(data: FeedItemState): Boolean {
        return isHostEnterFromAllowed() && (hasValidAdTag(data) || hasValidRecommendText(data))
    }

    private fun showRecommendText(data: FeedItemState) {
        val tags = data.aweme.ad?.recommendTag
        val descriptionTag = viewModel.getPageConfig2().recommendTagText?.optString(data.aweme.awemeId ?: "")

        // The ad's recommendTag takes precedence over the page's per-item text, and if both are
        // blank the model gets an empty string.
        when {
            !tags.isNullOrBlank() -> model.setRecommendTagText(tags ?: "")
            !descriptionTag.isNullOrBlank() -> model.setRecommendTagText(descriptionTag ?: "")
            else -> model.setRecommendTagText("")
        }
    }

    private fun isHostEnterFromAllowed(): Boolean {
        // The source is allowed when any entry equals the current host entry source or is the
        // literal "any". An empty or missing settings list yields false, so the tag is never
        // shown.
        for (i in 0..< RecommendTagConfig.hostEnterFromList.length()){
            val name = RecommendTagConfig.hostEnterFromList.optString(i)
            if (viewModel.getPageConfig2().getHostEnterFrom() == name) return true
            if (name == "any") return true
        }
        return false
    }


    private fun hasValidAdTag(data: FeedItemState): Boolean {

        val tags = data.aweme.ad?.recommendTag ?: ""

        // The length is measured in half-character units, and a length of 0 from a failed
        // calculation falls outside the range.
        return tags.isNotBlank() && calculateTextLength(tags) in 1..maxRecommendTagLength
    }

    private fun hasValidRecommendText(data: FeedItemState): Boolean {
        val recommendText = viewModel.getPageConfig2().recommendTagText?.optString(data.aweme.awemeId ?: "") ?: ""
        return recommendText.isNotBlank() && calculateTextLength(recommendText) in 1..maxRecommendTagLength
    }

    /**
     * The limit is twice the configured label length because lengths are counted in
     * half-characters; with the default of 10 it is 20 units.
     */
    private val maxRecommendTagLength by lazy { RecommendTagConfig.maxLabelLength * 2 }

    private fun calculateTextLength(text: String): Int {
        // Matched characters count 1 unit and all others count 2. For example, "ab中" has 2 matches
        // among 3 characters, giving 2 + 1*2 = 4 units. Any exception, such as an invalid
        // configured regex, is logged and yields 0.
        return try {
            val englishCount = countCharTypes(text)
            val total = text.length
            // 英文数字标点每个0.5个字，其余1个字
            englishCount + (total - englishCount) * 2
        } catch (e: Throwable) {
            AoLog.error("calculate recommend tag text length error", e)
            0
        }
    }

    /**
     * Sums the match counts of four patterns, using built-in defaults when a configured pattern is
     * blank. Matches are counted, not characters: the default space pattern counts a run of spaces
     * once, so "a  b" gives 3 matches out of 4 characters and a length of 3 + 1*2 = 5.
     */
    private fun countCharTypes(text: String): Int {
        val english = RecommendTagConfig.englishCharPattern.takeIf { it.isNotBlank() } ?: "[a-zA-Z]"
        val digit = RecommendTagConfig.digitPattern.takeIf { it.isNotBlank() } ?: "\\d"
        val punctuation = RecommendTagConfig.punctuationPattern.takeIf { it.isNotBlank() } ?: "[!\"#\$%&'()*+,-./:;<=>?@\\[\\\\\\]^_`{|}~]"
        val space = RecommendTagConfig.spacePattern.takeIf { it.isNotBlank() } ?: "\\s+"

        val regexEnglishCharacters = english.toRegex()
        val regexNumbers = digit.toRegex()
        val regexPunctuations = punctuation.toRegex()
        val regexSpaces = space.toRegex()

        return regexEnglishCharacters.findAll(text).count() +
                regexNumbers.findAll(text).count() +
                regexPunctuations.findAll(text).count() +
                regexSpaces.findAll(text).count()
    }
}
