package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.layout.AosFeedsHomeLayout
import com.bytedance.awemeopen.apps.framework.feed.layout.RecommendFeedListener
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestListener
import com.bytedance.awemeopen.core.service.ServiceLocator
import com.bytedance.awemeopen.export.api.followfeed.home.fragment.FollowFeedExtension
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.ServiceUtils

/**
 * Hosts an AosFeedsHomeLayout inside this fragment's feed_layout container and relays the layout's
 * feed events to the parent fragment. Every call to the parent goes through an as? cast to
 * AosFeedsHomeFragment, so with any other parent those events do nothing.
 */
class AosFeedsChannelFragment : Fragment(), FollowFeedExtension {
    private var pageConfig: FeedPageConfig? = null
    /**
     * Created lazily on first access, which happens in onViewCreated. If the fragment has no
     * context at that moment, the lazy value stays null for good and every later use is skipped
     * through ?.
     */
    val feedsHomeLayout: AosFeedsHomeLayout? by lazy {
        context?.let { AosFeedsHomeLayout(it, this) }
    }
    private var publishInsertView: View? = null
    /**
     * Set to true only at the end of onViewCreated. setUserVisibleHint checks it so that
     * visibility is not forwarded to the layout before create() has run.
     */
    private var viewCreated = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.aos_fragment_feed_rec, container, false)
        // Falls back to a default FeedPageConfig when there are no arguments or nothing is stored
        // under this key, so pageConfig is non-null after this line.
        pageConfig =
            arguments?.getParcelable("FEED_PAGE_CONFIG_CONFIG_KEY") ?: FeedPageConfig()
        return rootView
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        val feedLayout = rootView.findViewById<FrameLayout>(R.id.feed_layout)

        publishInsertView = rootView.findViewById(R.id.publish_insert)
        publishInsertView?.setOnClickListener(PublishClickListener)

        // Hands the same config on to the layout under the same key, and does so before create()
        // is called below.
        feedsHomeLayout?.setArguments(Bundle().apply {
            putParcelable("FEED_PAGE_CONFIG_CONFIG_KEY", pageConfig)
        })

        feedsHomeLayout?.recommendFeedListener = object : RecommendFeedListener {
            override fun takeFeedVisible(): Boolean {
                // 获取上一次的状态
                val lastVisible = (parentFragment as? AosFeedsHomeFragment)?.isFeedVisible() ?: true
                (parentFragment as? AosFeedsHomeFragment)?.setFeedVisible(false)
                // Returns the parent's previous visibility flag, or true without a matching
                // parent, after the flag has already been forced to false, so one call both reads
                // and clears it.
                return lastVisible
            }

            override fun onClickAvatar() {
                (parentFragment as? AosFeedsHomeFragment)?.apply {
                    // The enter style is set on the parent's view model before setCurrentPage(1)
                    // runs.
                    requireViewModel()?.setEnterProfileStyle(FeedHomeContainerViewModel.EnterProfileStyle.ClickHeadToEnter)
                }
                (parentFragment as? AosFeedsHomeFragment)?.apply {
                    setCurrentPage(1)
                }

            }

            override fun onBackToFeed() {
                (parentFragment as? AosFeedsHomeFragment)?.apply {
                    setCurrentPage(0)
                }
            }

            override fun onFeedAttached() {
                (parentFragment as? AosFeedsHomeFragment)?.let {
                    // Shares the parent's ViewModelStore, so the same class yields the same
                    // instance that the parent gets from that store.
                    val viewModel = ViewModelProvider(it, ViewModelProviderFactory.getInstance())
                        .get(it.viewModelClass())
                    // Both observers are tied to the parent's lifecycle, not this fragment's, and
                    // each onFeedAttached call registers another pair.
                    viewModel.pageIndexLiveData.observe(it, object :
                        Observer<Int> {
                        override fun onChanged(t: Int?) {
                            // Each page index change is passed to the layout's badge, and the
                            // value may be null.
                            feedsHomeLayout?.updateBadge(t)
                        }
                    })

                    viewModel.visibleLiveData.observe(it, object :
                        Observer<Boolean> {
                        override fun onChanged(t: Boolean?) {
                            feedsHomeLayout?.onFeedVisibilityChanged(t)
                        }
                    })
                }

                (parentFragment as? AosFeedsHomeFragment)?.apply {
                    // Clears the parent's visible flag, then registers the layout for auto-play
                    // with the parent fragment. onFeedDetached removes that registration.
                    setFeedVisible(false)
                    feedsHomeLayout?.attachAutoPlayListener(this@AosFeedsChannelFragment.parentFragment)
                }
            }

            // This and the two callbacks below all copy their value into the same parent flag, so
            // whichever reports last wins.
            override fun onFeedVisibleChanged(visible: Boolean) {
                (parentFragment as? AosFeedsHomeFragment)?.setFeedVisible(visible)
            }

            override fun onPanelVisibleChanged(visible: Boolean) {
                (parentFragment as? AosFeedsHomeFragment)?.setFeedVisible(visible)
            }

            override fun onDialogVisibleChanged(visible: Boolean) {
                (parentFragment as? AosFeedsHomeFragment)?.setFeedVisible(visible)
            }

            override fun onFeedDetached() {
                feedsHomeLayout?.detachAutoPlayListener(parentFragment)
            }
        }

        feedsHomeLayout?.apply {
            // Assigned before create() is called, so the layout already has this fragment as its
            // view model store owner during creation.
            viewModelStoreOwner = this@AosFeedsChannelFragment
        }

        feedsHomeLayout?.apply {
            create()
        }

        feedsHomeLayout?.apply {
            // The layout's view is added only after create(). The layout then observes this
            // fragment's lifecycle, since asFragment() returns this.
            feedLayout.addView(getView())
            asFragment().lifecycle.addObserver(this)
        }

        viewCreated = true
    }

    /**
     * Returns this fragment, whose lifecycle the layout observes from onViewCreated on.
     */
    override fun asFragment(): Fragment {
        return this
    }

    private object PublishClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ServiceLocator.getService(PreloadRequestListener::class.java).insert("test")
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The host service's init runs every time the fragment becomes visible to the user, so
            // it can run more than once, while onDestroy calls release once.
            ServiceUtils.getService(AoHostService::class.java).init()
        }

        if (viewCreated) {
            // Forwards the negated hint, for example true becomes false, and only after
            // onViewCreated has finished. Hints that arrive before that are not replayed.
            feedsHomeLayout?.onFeedVisibilityChanged(!isVisibleToUser)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with init() in setUserVisibleHint, and runs even if init() never did.
        ServiceUtils.getService(AoHostService::class.java).release()
    }
}
