/*
 * Shows a profile page inside the container frame, choosing either the built-in
 * AosUserProfileFragment or a fragment that the host's HostProfileProvider supplies. setListeners
 * reads the ProfilePageConfig from the arguments. When the parent is AosFeedsHomeFragment, it then
 * watches the recommend feed's selected item and the home page index; otherwise it loads once from
 * the config. Both kinds of profile are put in place by replaceFragment under one tag, so showing
 * either one replaces the other. The provider is created once and kept, and page index changes
 * show or hide it.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosRecomendFeedViewModel
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.host.HostProfileProvider
import org.json.JSONObject

class AosProfileManagerFragment : AosBaseFragment<ProfileManagerViewModel>() {

    private var containerLayout: FrameLayout? = null
    private var userProfileFragment: Fragment? = null
    /**
     * Last page index reported by the feed home view model; it starts at 0 and changes only in the
     * pageIndexLiveData observer.
     */
    private var tabIndex: Int? = 0
    /**
     * Created on the first host load and reused afterwards; while it is null, the hide and show
     * calls do nothing.
     */
    private var hostFragmentProvider: HostProfileProvider? = null
    private var pageConfig: ProfilePageConfig? = null

    override fun getLayoutResId(): Int = R.layout.aos_fragment_profile_manager

    override fun getViewModelClass(): Class<ProfileManagerViewModel> {
        return ProfileManagerViewModel::class.java
    }

    override fun initViews() {
        containerLayout = findRootViewById(R.id.container) as FrameLayout?
    }

    override fun initData(argurments: Bundle?) {

    }

    override fun setListeners() {
        // The config may be null; loadProfileFromConfig then shows the built-in profile, because
        // isNullOrEmpty is true for a null userProfile.
        pageConfig = arguments?.getParcelable("PROFILE_PAGE_CONFIG_CONFIG_KEY")

        if (isInFeedHome()) {
            observeTabChanges()
        } else {
            loadProfileFromConfig()
        }
    }

    override fun isLazyLoad(): Boolean? {
        // Only when the last page index is 1 and the parent is the feed home does this ask the
        // parent for page 0 and report true; every other case reports false.
        if (tabIndex != null && tabIndex == 1) {
            (parentFragment as? AosFeedsHomeFragment)?.let {
                it.setCurrentPage(0)
                return true
            }
        }
        return false
    }

    private fun loadProfileFromConfig() {
        if (pageConfig?.userProfile.isNullOrEmpty()) {
            addUserProfileFragment()
        } else {
            loadHostProfile(pageConfig?.userProfile)
        }
    }

    private fun addUserProfileFragment() {
        // Reuses a fragment already registered under the tag if it is an AosUserProfileFragment,
        // otherwise makes a new one; the !! throws if the fragment has no manager.
        val fragment = fragmentManager!!.findFragmentByTag("tag_AosUserProfileFragment")
            ?.let { it as? AosUserProfileFragment } ?: AosUserProfileFragment::class.java.newInstance()

        val bundle = Bundle()
        bundle.putParcelable("PROFILE_PAGE_CONFIG_CONFIG_KEY", pageConfig)
        // The enter method is read from the reused fragment's current arguments before they are
        // replaced on the next line; a new instance gives null here.
        bundle.putString("user_profile_feed_enter_method", fragment.arguments?.getString("user_profile_feed_enter_method"))
        fragment.arguments = bundle

        FragmentHelper.replaceFragment(fragmentManager!!, R.id.container, fragment, "tag_AosUserProfileFragment")
    }

    override fun releaseResources() {
    }

    private fun loadHostProfile(userProfile: String?) {
        if (hostFragmentProvider == null) {
            // The provider is built with the activity and an empty Bundle, once per fragment
            // instance.
            hostFragmentProvider = ServiceUtils.getService(AoHostService::class.java).createProfileProvider(
                activity!!, Bundle()
            )
        }
        // Both callers pass a non-empty string here, so the toString call does not turn null into
        // text for them.
        userProfileFragment = hostFragmentProvider?.getProfileFragment(userProfile.toString())
        userProfileFragment?.let {
            FragmentHelper.replaceFragment(fragmentManager!!, R.id.container, it, "tag_AosUserProfileFragment")
        }
    }

    private fun observeTabChanges() {
        // The sibling channel fragment is matched by exact class, so a subclass of
        // AosFeedsChannelFragment is not found.
        fragmentManager?.fragments?.find { it.javaClass == AosFeedsChannelFragment::class.java }?.let {
            val aosRecommendLayout = (it as? AosFeedsChannelFragment)?.feedsHomeLayout
                ?.aosRecommendFeedLayout
            if (aosRecommendLayout != null) {
                val model = ViewModelProvider(
                    aosRecommendLayout, ViewModelProviderFactory.instance.factory
                ).get(aosRecommendLayout.getViewModelClass())
                // Bound to viewLifecycleOwner, so the observer stops when this fragment's view is
                // destroyed.
                model.selectedIndexLiveData.observe(viewLifecycleOwner, HostProfileObserver(model, this))
            }
        }
        (parentFragment as? AosFeedsHomeFragment)?.let {
            val model = ViewModelProvider(it, ViewModelProviderFactory.instance.factory)
                .get(it.getViewModelClass())
            model.pageIndexLiveData.observe(viewLifecycleOwner, Observer { pageIndex ->
                tabIndex = pageIndex
                // Only page index 1 shows the host profile; for example, 0 or null hides it.
                if (pageIndex == null || pageIndex != 1) {
                    hostFragmentProvider?.hide()
                } else {
                    hostFragmentProvider?.show()
                }
            })
        }
    }

    private fun isInFeedHome(): Boolean {
        return parentFragment is AosFeedsHomeFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the host's profile page when the selected feed item carries one,
     * otherwise the built-in user profile.
     */
    private class HostProfileObserver(
        private val model: AosRecomendFeedViewModel,
        private val manager: AosProfileManagerFragment
    ) : Observer<Int> {
        override fun onChanged(selectedIndex: Int) {
            // A negative index means nothing is selected, and the profile is left unchanged.
            if (selectedIndex >= 0) {
                // This needs the feed list LiveData to already hold a value; only an empty list is
                // skipped.
                val feedList = model.dataListLiveData.value!!.data
                if (feedList.size > 0) {
                    val extraInfo = feedList[selectedIndex].aweme.extraInfo
                    var userProfile: String? = null
                    if (extraInfo != null && extraInfo.isNotEmpty()) {
                        // optString gives an empty string when the key is absent, which then leads
                        // to the built-in profile.
                        userProfile = JSONObject(extraInfo).optString("host_user_profile")
                    }
                    if (userProfile.isNullOrEmpty()) {
                        manager.addUserProfileFragment()
                    } else {
                        manager.loadHostProfile(userProfile)
                    }
                }
            }
        }
    }

    companion object
}
