/*
 * Shows the current episode's description for a series item. On bind it makes the element visible
 * and posts the text from getDescWithSeriesEpisode to the view model, which DescElementView
 * receives along with the event object. The factory methods supply the event object
 * (SeriesDescModel), the view model (SeriesDescViewModel), the card style config and the view.
 * onStart sends a hide signal and onDestroy sends a show signal.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import com.bytedance.awemeopen.domain.series.SeriesState

class SeriesDescElement(
    context: Context,
) : ElementPresenter<SeriesDescModel, SeriesDescViewModel, SlideConfig, SeriesState>(context) {

    override fun onBind(data: SeriesState) {
        show()
        val curEpisode = data.episodeInfoPack.episodeInfo
        // When episodeInfo is null, no new description is posted.
        curEpisode?.let {
            // Null is passed for the text extras, so the posted DescBean has no extra structures.
            model.postDesc(it.getDescWithSeriesEpisode(), null)
        }
    }

    override fun onCreate() {
    }

    override fun onInitialize() {

    }

    override fun onStart() {
        model.hide()
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        model.show()
    }

    override fun createEvent(): SeriesDescModel {
        return SeriesDescModel()
    }

    override fun createModel(): SeriesDescViewModel {
        return SeriesDescViewModel()
    }

    override fun createHolder(): ElementConfig {
        return InformationElements.CardStyleFactory.createStyleConfig()
    }

    override fun createView(): DescElementView {
        return DescElementView(context, event, model)
    }

}
