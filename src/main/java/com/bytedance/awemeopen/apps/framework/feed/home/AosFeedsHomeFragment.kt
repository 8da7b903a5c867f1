/*
 * Hosts the feed home page inside AosHomeFeedActivity. initData copies the FeedsHomePageConfig
 * from the arguments into the shared view model and, when one is present, registers a
 * HostParamsEvent with the AnalyticsService. setListeners builds a PresenterGroup around the root
 * view, adds a FeedHomePresenter and binds it. releaseResources undoes both steps. setCurrentPage
 * and isLazyLoad delegate to that presenter. Because presenterGroup is lateinit, these calls need
 * setListeners to have run first, or they throw UninitializedPropertyAccessException.
 */
package com.bytedance.awemeopen.apps.framework.feed.home

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.RtlViewPager
import com.bytedance.awemeopen.apps.framework.feed.home.presenter.FeedHomePresenter
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.presenter.PresenterGroup
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.export.api.followfeed.home.fragment.FollowFeedExtension
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import org.json.JSONObject

class AosFeedsHomeFragment: AosBaseFragment<FeedHomeContainerViewModel>(), FollowFeedExtension {
    companion object {
        const val FEED_HOME_PAGE_CONFIG_KEY = "arguments_AosFeedsHomeFragment"
    }

    private var eventListener: EventParamsProvider? = null

    /**
     * Returns the current value of resumeLiveData, which setFeedVisible writes; the result is
     * nullable because LiveData.value is nullable.
     */
    fun isFeedVisible(): Boolean? = viewModel.resumeLiveData.value

    fun setFeedVisible(visible: Boolean) {
        viewModel.resumeLiveData.value = visible
    }


    /**
     * Assigned only in setListeners, and read by setCurrentPage, isLazyLoad and releaseResources.
     */
    private lateinit var presenterGroup: PresenterGroup<Unit>

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.visibleLiveData.value = isInitialized()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The key must match the one AosHomeFeedActivity uses when it fills the arguments. A
        // missing entry leaves pageConfig null, and then no analytics listener is registered.
        viewModel.pageConfig = arguments?.getParcelable<FeedsHomePageConfig>(FEED_HOME_PAGE_CONFIG_KEY)
        val config = viewModel.pageConfig
        if (config != null) {
            // The provider is kept in eventListener so releaseResources can remove this exact
            // instance later.
            eventListener = HostParamsEvent(config).also {
                ServiceLocator.getService(AnalyticsService::class.java).addListener(it)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.aos_view_feeds_home

    override fun getViewModelClass(): Class<FeedHomeContainerViewModel> = FeedHomeContainerViewModel::class.java

    override fun initViews() {
    }

    fun setCurrentPage(currentItem: Int) {
        // If the lookup returns null, the safe call skips the call and nothing happens.
        presenterGroup.findAncestor(FeedHomePresenter::class.java)?.setCurrentPage(currentItem)
    }

    override fun setListeners() {
        presenterGroup = PresenterGroup(fragmentRootView)
        // The presenter receives this fragment and the same view model, so both share page and
        // visibility state.
        presenterGroup.addChild(FeedHomePresenter(fragmentRootView, this, viewModel))
        presenterGroup.bind(Unit)
    }

    override fun releaseResources() {
        presenterGroup.unbind()
        // When no config was present, eventListener is still null here and is passed as it is.
        ServiceLocator.getService(AnalyticsService::class.java).removeListener(eventListener)
    }

    fun addOnPageChangeListener(listener: ViewPager.SimpleOnPageChangeListener) {
        // requireView throws IllegalStateException when the fragment has no view yet. The layout
        // must contain a pager with id feed_viewpage.
        val vp = requireView().findViewById<RtlViewPager>(R.id.feed_viewpage)
        vp.addPageChangeListener(listener)
    }

    fun removeOnPageChangeListener(listener: ViewPager.SimpleOnPageChangeListener) {
        val vp = requireView().findViewById<RtlViewPager>(R.id.feed_viewpage)
        vp.removePageChangeListener(listener)
    }

    override fun isLazyLoad(): Boolean? {
        // Returns null when no FeedHomePresenter is found.
        return presenterGroup.findAncestor(FeedHomePresenter::class.java)?.isFeedAtTop()
    }

    // Supplies the host's common params whose keys start with "host".
    private class HostParamsEvent(private val config: FeedsHomePageConfig) : EventParamsProvider {
        override fun getParams(): JSONObject? {
            val hostParams = config.hostCommonParams
            val jsonObject = JSONObject()
            // Only keys that start with "host", case-sensitive, are copied. For example, keys
            // hostId and scene produce an object that holds hostId alone.
            val keys = hostParams.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (key.startsWith("host")) {
                    jsonObject.put(key, hostParams.get(key))
                }
            }
            // When no key matches, the result is an empty object, never null.
            return jsonObject
        }

    }
}
