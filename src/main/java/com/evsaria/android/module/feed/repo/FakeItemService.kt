/*
 * Forwards fake feed-item operations to the FakeItemManager object and keeps no state of its own.
 * init registers the manager's publish listener. After that, three kinds of listener can be
 * registered and unregistered in pairs: feed cell callbacks, result listeners keyed by list id,
 * and empty listeners exposed as publish-progress listeners. Every method is guarded by
 * PatchProxy.proxy and returns without delegating when that call reports isSupported.
 */
package com.evsaria.android.module.feed.repo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.IFakeItemService
import com.evsaria.android.mi.feed.repo.callback.FeedCellCallback
import com.evsaria.android.mi.feed.repo.callback.FeedCellCallback.FeedCellEmptyListener
import com.evsaria.android.mi.feed.repo.callback.FeedCellCallback.FeedCellResultListener
import com.evsaria.android.module.feed.repo.manager.FakeItemManager

class FakeItemService : IFakeItemService {
    override fun init() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 19173).isSupported) {
            return
        }
        FakeItemManager.registerPublishListener()
    }

    override fun registerFakeCellListener(listener: FeedCellCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 19175).isSupported) {
            return
        }
        FakeItemManager.addFeedListener(listener)
    }

    override fun unregisterFakeCellListener(listener: FeedCellCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 19170).isSupported) {
            return
        }
        FakeItemManager.removeFeedListener(listener)
    }

    override fun registerOnFakeCreatedListener(listId: String, listener: FeedCellResultListener) {
        if (PatchProxy.proxy(arrayOf(listId, listener), this, changeQuickRedirect, false, 19171).isSupported) {
            return
        }
        // The list id and the listener are passed on together, and unregistration passes the same
        // pair, so removal needs the listId used here.
        FakeItemManager.addListIdListener(listId, listener)
    }

    override fun unregisterOnFakeCreatedListener(listId: String, listener: FeedCellResultListener) {
        if (PatchProxy.proxy(arrayOf(listId, listener), this, changeQuickRedirect, false, 19174).isSupported) {
            return
        }
        FakeItemManager.removeListIdListener(listId, listener)
    }

    /**
     * Despite the progress name, the listener goes to FakeItemManager.addItemListener, and the
     * matching unregister calls removeItemListener.
     */
    override fun registerOnPublishProgressListener(listener: FeedCellEmptyListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 19176).isSupported) {
            return
        }
        FakeItemManager.addItemListener(listener)
    }

    override fun unregisterOnPublishProgressListener(listener: FeedCellEmptyListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 19172).isSupported) {
            return
        }
        FakeItemManager.removeItemListener(listener)
    }

    companion object {
        /**
         * Passed to each PatchProxy.proxy guard above; it starts null and is not assigned in this
         * class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
