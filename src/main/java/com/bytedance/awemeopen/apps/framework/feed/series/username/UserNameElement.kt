/*
 * Presents one feed element that shows a series title: it creates its event, model and view, and
 * on bind takes a SeriesState, shows itself and pushes the parsed series title into the model,
 * which the view then renders.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.domain.series.SeriesState

class UserNameElement constructor(
    val activity: Activity,
    private val viewModel: SeriesFeedPagerListViewModel
) : ElementPresenter<UserNameEvent, UserNameModel, SlideConfig, Any?>(activity) {

    private lateinit var userNameView: UserNameView

    override fun createEvent(): UserNameEvent {
        return UserNameEvent()
    }

    override fun createModel(): UserNameModel {
        return UserNameModel()
    }

    override fun createView(): UserNameView {
        // Casts event and model to their concrete types, relying on the objects built by
        // createEvent and createModel above.
        this.userNameView = UserNameView(context, event as UserNameEvent, model as UserNameModel)
        return userNameView
    }

    override fun onInitialize() {
        event.observeUnit {
        }
    }

    override fun onCreate() {

    }

    override fun onStart() {
    }

    override fun onBind(data: Any?) {
        // data must be a SeriesState; any other value, including null, throws on this cast.
        bindSeries(data as SeriesState)
    }

    private var series: SeriesState? = null
    protected fun bindSeries(data: SeriesState) {
        show()
        this.series = data

        // An empty string is set when parseSeriesInfo gives null or its title is null.
        model.setUserName(data.openAlbumInfo.parseSeriesInfo()?.title ?: "")
    }

    override fun createHolder(): ElementConfig {
        return InformationElements.CardStyleFactory.createUserNameConfig()
    }

}
