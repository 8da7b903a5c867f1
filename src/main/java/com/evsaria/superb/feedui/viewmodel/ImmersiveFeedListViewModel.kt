/*
 * Supplies a feed view model for immersive lists. It passes its four constructor arguments to
 * FeedViewModel unchanged and exposes list data whose immersive flag is fixed to true. The nested
 * factory holds the same four values and builds a new view model from them on each create call.
 * Several methods first call PatchProxy.proxy, and when the result reports isSupported they return
 * that result instead of running their own body.
 */
package com.evsaria.superb.feedui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.superb.dockerbase.dockerData.DockerDataFactory2 as DockerDataFactory
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListData
import com.evsaria.superb.m_feedui_common.viewmodel.FeedViewModel

class ImmersiveFeedListViewModel(
    listId: String,
    dockerDataFactory: DockerDataFactory,
    dockerFactory: DockerFactory2,
    layoutStyle: Int
) : FeedViewModel(listId, dockerDataFactory, dockerFactory, layoutStyle) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns the same object on every call; it is built once, when the view model is constructed.
     */
    override fun getFeedListData(): IFeedListData {
        return feedListData
    }

    /**
     * Reads the list id and layout style from the enclosing view model on each call instead of
     * keeping its own copies.
     */
    private val feedListData: IFeedListData = object : IFeedListData {

        override fun getListId(): String {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 34758)
            if (result.isSupported) return result.result as String
            return this@ImmersiveFeedListViewModel.getListId()
        }

        override fun getListLayoutStyle(): Int {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 34759)
            if (result.isSupported) return result.result as Int
            return this@ImmersiveFeedListViewModel.listLayoutStyle
        }

        override fun isImmersiveChannel(): Boolean {
            return true
        }
    }

    class ViewModelFactory(
        private val listId: String,
        private val dockerDataFactory: DockerDataFactory,
        private val dockerFactory: DockerFactory2,
        private val layoutStyle: Int
    ) : ViewModelProvider.Factory {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * modelClass is only passed to the proxy; the normal path always builds an
         * ImmersiveFeedListViewModel and casts it to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val result = PatchProxy.proxy(arrayOf(modelClass), this, changeQuickRedirect, false, 34757)
            if (result.isSupported) return result.result as T
            return ImmersiveFeedListViewModel(listId, dockerDataFactory, dockerFactory, layoutStyle) as T
        }
    }
}
