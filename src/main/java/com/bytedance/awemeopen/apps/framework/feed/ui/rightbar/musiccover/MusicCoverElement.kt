/*
 * Drives the music cover shown in the feed's right bar by building a MusicCoverEvent, a
 * MusicCoverModel and a MusicCoverView, and pushing bound feed data into the model. When a feed
 * item is bound, the element is hidden if the page config's isTeenagerModel is set or
 * InformationConfig.disableMusic is true. Otherwise it is shown and the item's music is stored in
 * the model, which the view observes.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.musiccover

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarItems
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel

class MusicCoverElement(
    val activity: Activity,
    private val viewModel: FeedPagerListViewModel
) : ElementPresenter<MusicCoverEvent, MusicCoverModel, SlideConfig, Any?>(activity) {

    override fun onInitialize() {

    }

    override fun onStart() {

    }

    override fun onStop() {
        model.setPlaying(true)
    }

    override fun onDestroy() {
        model.setPlaying(false)
    }

    override fun onBind(data: Any?) {
        // The bound data must be a FeedItemState; any other type, including null, makes this cast
        // throw a ClassCastException or NullPointerException.
        bindFeedItem(data as FeedItemState)
    }

    override fun createEvent(): MusicCoverEvent {
        return MusicCoverEvent()
    }

    override fun createModel(): MusicCoverModel {
        return MusicCoverModel()
    }

    override fun createView(): MusicCoverView {
        // The view receives the same event and model instances, so model setters called here reach
        // the observers the view registers.
        return MusicCoverView(context, event, model)
    }

    override fun createHolder(): ElementConfig {
        return RightBarItems.typeSix
    }

    protected fun bindFeedItem(data: FeedItemState) {
        if (viewModel.getPageConfig2().isTeenagerModel || InformationConfig.disableMusic) {
            hide()
        } else {
            val music = data.aweme.music
            show()
            model.setMusicInfo(music)
        }
    }
}
