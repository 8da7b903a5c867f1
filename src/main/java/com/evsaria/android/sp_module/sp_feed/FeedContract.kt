/*
 * Declares the types through which feed code hands items to a FeedView: each ViewItemData is
 * paired with the ListPart it belongs to, and the view shows these lists, optionally with a
 * CacheType telling how the data was obtained, besides loading and empty states and its adapter.
 */
package com.evsaria.android.sp_module.sp_feed

import com.evsaria.android.sp_module.sp_feed.view.BaseFeedAdapter
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData

interface FeedContract {

    /**
     * value holds the numeric code; HIT_NOTHING is 0 and NOT_PRELOAD -1, so codes do not follow
     * declaration order.
     */
    enum class CacheType(val value: Int) {
        HIT_MEM_CACHE(1),
        HIT_MEM_REQ(2),
        HIT_NOTHING(0),//未命中缓存
        NOT_PRELOAD(-1); //未开启预加载
    }


    data class ViewItemWrapper(
        val listPart: ListPart,
        val viewItemData: ViewItemData,
    ){
        override fun toString(): String {
            return "ViewItemWrapper(listPart=$listPart, viewItemData=$viewItemData)"
        }
    }

    enum class RefreshType {
        FIRST_AUTO,
        BY_USER,
        OTHER
    }

    data class ListPart(
        val isMain: Boolean,
        val listKey: String
    ) {
        override fun toString(): String {
            return "ListPart(isMain=$isMain, listKey=$listKey)"
        }
    }

    interface FeedView {
        fun showItems(items: List<ViewItemWrapper>)
        fun showItemsWithCache(items: List<ViewItemWrapper>, cacheType: CacheType)
        fun showLoading()
        fun hideLoading()

        fun showEmpty()


        val adapter: BaseFeedAdapter
    }
}
