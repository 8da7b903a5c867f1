package com.evsaria.superb.feedui.view.tabv2

import android.util.Log
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.utils.AppUtils
import com.evsaria.superb.feedui.bean.CategoryListModel
import com.evsaria.superb.feedui.repo.FeedCategoryRepo

class FeedTabFragmentV2 : FeedTabFragmentContract() {
    /**
     * Looked up once, on first access; may be null.
     */
    private val feedListService: IFeedListService? by lazy {
        ServiceManager.getService(IFeedListService::class.java)
    }

    inner class RefreshCategoryCallback(private val position: Int, private val forceRefresh: Boolean, private val fromCache: Boolean) : FeedCategoryRepo.CategoryListCallback {
        override fun onCategoryListLoaded(result: ModelResult<CategoryListModel>) {
            Log.d("FeedTabFragmentV2", "refreshCategoryList - end")
            // The privacy and personalization flags are read when the posted block runs, not when
            // the callback fires.
            AppUtils.post {
                if (FeedCategoryRepo.isPrivacyPermitted && FeedCategoryRepo.isPersonalizedEnabled) {
                    refreshCategoryList(result, position, forceRefresh, fromCache)
                } else {
                    // If either flag is off, the loaded result is dropped for
                    // FeedCategoryRepo.loadCategoryList(), without forceRefresh or fromCache.
                    refreshCategoryList(FeedCategoryRepo.loadCategoryList(), position)
                }
            }
        }
    }
}
