/*
 * Fills the extra parameters of each feed list request from the owning FeedListFragment's state:
 * autoplay, first launch, an optional stick item id, a topview ad id, layout style, a story flag,
 * parent channel and an ad token. For the default feed and the typeFour channel, when a topview ad
 * key exists, it also preloads ad and video views as a side effect. It returns false after setting
 * the map, unless a PatchProxy redirect supplies the result.
 */
package com.evsaria.superb.feedui.view

import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.coldlaunch.ColdLaunchOptimizer
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.superb.feedui.FeedUIService
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui_common.interfaces.RequestInterceptor
import com.evsaria.superb.i_feedui_common.model.FeedListRequest
import com.evsaria.superb.video.VideoConfig

class RequestParamsFiller(private val fragment: FeedListFragment) : RequestInterceptor {
    override fun fillRequestParams(request: FeedListRequest): Boolean {


        val result = PatchProxy.proxy(arrayOf(request), this, changeQuickRedirect, false, 34116)
        if (result.isSupported) {
            return result.result as Boolean
        }


        val listId = fragment.listId
        val params = HashMap<String, String>()
        params["auto_play"] = VideoConfig.getInstance().isAutoPlayOnMobile(fragment.getHostContext()).let {
            if (it) "1" else "0"
        }
        // first_launch is "true" only when the stored update version code is zero or less.
        params["first_launch"] = if (AppConfig.getSpUpdateVersionCode() > 0) "false" else "true"
        if (fragment.isHomeTab && ListIdUtil.isDefaultFeed(listId)) {
            // Only the home tab's default feed forwards stick_id from the launching intent's
            // extras. A missing key reads as 0 and is still sent and reported; if there are no
            // extras, nothing is added.
            fragment.activity?.intent?.extras?.let {
                val stickItemId = it.getLong("stick_id")
                params["stick_item_id"] = stickItemId.toString()
                ColdLaunchOptimizer.reportStickIdAdded(stickItemId)
            }
        }




        // Matches only when listId equals the default feed id or the typeFour channel id;
        // firstOrNull makes the block run at most once.
        listOf(
                ListIdUtil.getDefaultFeedListId(),
                ListIdUtil.getListIdForChannel(CellTypeIds.typeFour)
        ).firstOrNull { it == listId }?.let {


            // Continues only with a non-empty topview data key, which is sent as topview_ad_id.
            fragment.adService?.getTopViewManager()?.getDataKey(true)?.takeIf { it.isNotEmpty() }?.let { adId ->
                params["topview_ad_id"] = adId

                // If the ad video binder is enabled, only the ad video view is preloaded.
                // Otherwise, if the fragment's view is valid, three view types are preloaded, each
                // posted separately to run later on the list view's message queue.
                if (fragment.adVideoBinder?.isEnabled() == true) {
                    fragment.adVideoBinder?.apply {
                        preloadViews(fragment.feedListView as ViewGroup, FeedUIService.inst().dockerManager, listOf(AdViewType.AD_VIEW_VIDEO))
                    }
                } else if (fragment.isViewValid()) {
                    listOf(AdViewType.AD_VIEW_VIDEO, FeedUIConstants.ViewType.VIDEO, FeedUIConstants.ViewType.BANNER_VIEW).forEach {
                        fragment.feedListView.post {
                            fragment.adViewHelper.preloadView(fragment.feedListView as ViewGroup, it)
                        }
                    }
                }
            }
        }

        params["layout_style"] = fragment.listLayoutStyle.toString()
        if (ListIdUtil.isFollowFeed(listId) || ListIdUtil.isInFeedExplore(listId)) {
            params["is_new_story"] = "true"
        }


        params["parent_channel"] = fragment.parentChannel.toString()

        // pangle_token is added only when an ad service is present.
        fragment.adService?.let {
            params["pangle_token"] = it.getPangolinAdToken(fragment.isImmersiveChannel(), fragment.launchTimeMillis, fragment.listId)
        }
        request.setExtraParams(params)
        return false
    }


    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
