/*
 * Presents the music title by creating the event, the model and the MarqueeTitleElement renderer,
 * and by deciding on each bind whether the title row is visible. onBind builds the title with
 * MusicTitleHelper and writes it into the model, which the renderer observes to set the marquee
 * text. The stop and destroy callbacks write the scrolling flag, which the renderer turns into
 * start and stop calls.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.MusicTitleHelper

class MusicTitleElement(context: Context, private val viewModel: FeedPagerListViewModel) :
    ElementPresenter<MusicTitleEvent, MusicTitleModel, SlideConfig, FeedItemState>(context) {
    override fun createEvent(): MusicTitleEvent {
        return MusicTitleEvent()
    }

    override fun createModel(): MusicTitleModel {
        return MusicTitleModel()
    }

    override fun createHolder(): ElementConfig {
        return InformationElements.musicTitleConfig()
    }


    override fun createView(): MarqueeTitleElement {
        return MarqueeTitleElement(context, event, model)
    }


    override fun onInitialize() {
    }

    override fun onBind(data: FeedItemState) {
        val title = MusicTitleHelper.buildMusicTitle(
            context,
            data.aweme.music,
            data.aweme.author,
            data.aweme
        )
        // The row is hidden when the built title is empty, in teenager mode, or when
        // InformationConfig disables music or the marquee. The title is only written to the model
        // when the row is shown, so a hidden item keeps whatever text was set earlier.
        if (title.isEmpty() || viewModel.getPageConfig2().isTeenagerModel || InformationConfig.disableMusic || InformationConfig.hideMusicMarquee) {
            hide()
        } else {
            show()
            model.setMusicTitle(title)
        }
    }

    override fun onStart() {
    }

    override fun onCreate() {

    }

    override fun onStop() {
//        start marquee
        model.setScrolling(true)
    }

    override fun onDestroy() {
//        stop marquee
        model.setScrolling(false)
    }
}
