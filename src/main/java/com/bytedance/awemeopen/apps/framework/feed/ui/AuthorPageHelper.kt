/*
 * Routes a tap on a feed item's author avatar or name to that author's profile, and opens the
 * signed-in user's collection page. forwardToAuthorPage builds a ProfilePageConfig from the item
 * and the feed view model's page config, then picks a path from the view model's page key.
 * Depending on that key, it starts a profile activity through openProfilePage, finishes the
 * current activity, or switches the home fragment's pager to its profile tab. On the collection,
 * story and home paths it reports an enter event first. openProfilePage and openCollectPage log a
 * fatal message and start nothing when they have no open id.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.collect.AosUserCollectActivity
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.profile.AosUserProfileActivity
import com.bytedance.awemeopen.apps.framework.story.profile.StoryUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.utils.ActivityUtils
import com.bytedance.awemeopen.apps.framework.utils.PageTransitionSwitch
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.export.api.R
import com.bytedance.awemeopen.export.api.pageconfig.collect.CollectPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfigBuilder
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.infra.base.log.AoLog
import org.json.JSONObject

/**
 * 进入作者页
 */
object AuthorPageHelper {

    /**
     * 从某个位置点击进入作者个人主页
     */
    fun forwardToAuthorPage(activity : Activity,
                            model: FeedPagerListViewModel,
                            aweme: Aweme,
                            clickHead: Boolean) {
        // 上一个页面名字
        val previousPageKey = model.getPageKey()
        // read HostEnterGid
        val hostEnterGid = if (model.getPageConfig2().enterAid == aweme.aid) {
            // The host gid is passed only when the tapped item is the one the page was entered
            // with; for example, enterAid "A" with aweme.aid "B" yields "".
            model.getPageConfig2().enterHostGid
        } else {
            ""
        }
        // Without an author, nothing is reported or opened; the method logs and returns.
        val author = aweme.author ?: run {
            // no author, do nothing
            AoLog.error(TAG, "forwardToAuthorPage author null")
            return
        }
        // Prefers the author info open id; when it is null or empty it falls back to
        // author.openId, which can still be null, so the builder below receives "".
        val openId = aweme.authorInfo.openId.takeUnless { it.isNullOrEmpty() } ?: aweme.author?.openId
        // extraInfo is read as a JSON object: null or empty text gives "", and a missing
        // host_user_profile key also gives "" through optString.
        val userProfile = aweme.extraInfo?.let {
            if (it.isEmpty()) {
                ""
            }
            else {
                JSONObject(it).optString("host_user_profile")
            }
        } ?: ""
        var configBuilder = ProfilePageConfigBuilder.createBuilder()
            .withSceneId(previousPageKey)
            .withOpenId(openId ?: "")
            .withAid(aweme.aid)
            .withUserProfile(userProfile)
            .withIsLiveType(aweme.isLive())
            .withHideLongPressTab(model.getPageConfig2().hideLongPressTab)
        // host_enter_from from the page config travels inside this JSON object as the host common
        // params.
        val hostCommonParams = JSONObject()
        hostCommonParams.put("host_enter_from", model.getPageConfig2().getHostEnterFrom())
        val config = configBuilder
                .withHostCommonParams(hostCommonParams).build()
        // The path is chosen by previous page key, and a story profile feed is detected by view
        // model type; any other key matches no branch and nothing happens.
        if (previousPageKey == "collection_feed" ||
            this.isStoryProfile(model)
        ) {
            AosEventReporter.reportEnterPersonalDetail(model.getPageKey(), aweme, hostEnterGid,
                if (clickHead) "click_head" else "click_name", aweme.author?.openId ?: "",
                if (clickHead) AosEventReporter.EnterPersonalDetail.click_avatar else AosEventReporter.EnterPersonalDetail.click_name,
                model.getPageConfig2().previousPage)
            // An empty open id is refilled from the author, which may be null; openProfilePage
            // then only logs.
            if (config.openId.isNullOrEmpty()) {
                config.openId = aweme.author?.openId
            }
            openProfilePage(activity, config)

        } else if (previousPageKey == "others_homepage") {
            // Acts only when the model really is a user profile feed view model; otherwise this
            // branch does nothing.
            val curViewModel = model as? AosUserProfileFeedFragmentViewModel
            if (curViewModel != null) {
                val curOpenId = curViewModel.getOpenId()
                // Tapping the author whose profile this feed came from closes the activity instead
                // of opening the same profile again.
                if (curOpenId == openId) {
                    activity.finish()
                } else {
                    val params = Bundle()
                    // The enter method reaches the profile activity as an extra bundle, not
                    // through the config.
                    params.putString("user_profile_feed_enter_method", if(clickHead) "click_head" else "click_name")
                    openProfilePage(activity, config, params)
                }
            }
        } else if (previousPageKey == "compilation_play") {
            openProfilePage(activity, config)
        } else if (previousPageKey == "homepage_hot" || previousPageKey == "homepage_follow" || previousPageKey == "video_channel") {
            // Scans the activity's fragments for the home fragment, so the last match wins; an
            // activity that is not a FragmentActivity leaves it null and falls to the run block.
            var fragment : AosFeedsHomeFragment? = null
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.fragments.forEach {
                    if (it is AosFeedsHomeFragment) {
                        fragment = it
                    }
                }
            }
            // 用户页
            fragment?.apply {
                val resumeLiveData =
                    this.requireViewModel().resumeLiveData
                //隐藏了返回 false
                if (resumeLiveData.value == false) {
                    // A false resume value means the home container is hidden, so neither the
                    // report nor the tab switch happens; a null value does not return.
                    return
                }
                val factory = ViewModelProviderFactory.getInstance()
                AosEventReporter.reportEnterPersonalDetail(previousPageKey, aweme, hostEnterGid, if (clickHead) "click_head" else "click_name", aweme.author?.openId ?: "",
                    if (clickHead) AosEventReporter.EnterPersonalDetail.click_avatar else AosEventReporter.EnterPersonalDetail.click_name,
                    model.getPageConfig2().previousPage)
                // Fetched with the shared factory and scoped to the home fragment, so the style is
                // set on the container view model that fragment owns.
                val homeContainerViewModel = ViewModelProvider(this, factory).get(this.viewModelClass())
                // The enter style is recorded before the pager is moved to page 1, the profile
                // tab.
                homeContainerViewModel.setEnterProfileStyle(if(clickHead) FeedHomeContainerViewModel.EnterProfileStyle.ClickHeadToEnter else FeedHomeContainerViewModel.EnterProfileStyle.ClickUserNameToEnter)
                // visible tab -> Profile
                this.setCurrentPage(1)
            }?: kotlin.run {
                // With no home fragment, the profile opens as a new activity instead.
                AosEventReporter.reportEnterPersonalDetail(previousPageKey, aweme, hostEnterGid, if (clickHead) "click_head" else "click_name", aweme.author?.openId ?: "",
                    if (clickHead) AosEventReporter.EnterPersonalDetail.click_avatar else AosEventReporter.EnterPersonalDetail.click_name,
                    model.getPageConfig2().previousPage)
                openProfilePage(activity, config)
                // The custom enter animation is applied only when the transition switch reports
                // support.
                if (PageTransitionSwitch.isSdkSupported()) {
                    activity.overridePendingTransition(
                        AosExtConfig.instance.getPageTransition().enterAnim, R.anim.aos_slide_in_no
                    )
                }
            }
        }
    }

    /**
     * 打开个人主页
     */
    fun openProfilePage(context : Context, profileConfig: ProfilePageConfig, bundle: Bundle? = null) {
        val openId = profileConfig.openId
        // Only null blocks the start; an empty open id still launches the profile activity.
        if (openId == null) {
            AoLog.fatal(TAG, "openId不能为空")
        } else {
            AosUserProfileActivity.start(context, profileConfig, bundle)
        }
    }

    /**
     * 打开收藏使用
     */
    fun openCollectPage(context : Context, config: FeedPageConfig?, bundle: Bundle?) {
        // The open id comes from the account session; with no session or no open id, the method
        // logs and does not navigate.
        val openId =
            ServiceLocator.getService(AccountService2::class.java).getSession()?.openId
        if (openId == null) {
            AoLog.fatal(TAG, "用户未授权，openId为空, 跳转收藏页面失败")
        } else {
            // Only the open id is set on the collect config, and the given bundle is forwarded.
            val collectPageConfig = CollectPageConfig()
            collectPageConfig.openId = openId
            AosUserCollectActivity.start(
                context,
                collectPageConfig, bundle
            )
        }
    }
    
    // 是否是短剧主页
    private fun isStoryProfile(model: FeedPagerListViewModel): Boolean {
        // Story profile is recognised purely by the view model's type.
        return model is StoryUserProfileFeedFragmentViewModel
    }

    private const val TAG = "AuthorPageHelper"
}
