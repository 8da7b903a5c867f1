/*
 * Exposes fake-comment operations by delegating each call to the PublishCellManager object; the
 * class holds no state of its own. init registers the manager's publish callback, listeners can be
 * attached per list id or globally, and deleteFakeComment passes the fake id to
 * PublishCellManager.deleteCell. Each method first runs a PatchProxy.proxy guard and returns early
 * when it reports isSupported.
 */
package com.evsaria.android.module.feed.repo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.IFakeCommentService
import com.evsaria.android.mi.feed.repo.callback.CellCallback
import com.evsaria.android.module.feed.repo.manager.PublishCellManager

class FakeCommentService : IFakeCommentService {

    override fun init() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 19165).isSupported) {
            return
        }
        PublishCellManager.registerPublishCallback()
    }

    override fun deleteFakeComment(fakeId: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(fakeId), this, changeQuickRedirect, false, 19168).isSupported) {
            return
        }
        PublishCellManager.deleteCell(fakeId)
    }

    override fun registerFakeCommentListener(listId: String, listener: CellCallback) {
        if (PatchProxy.proxy(arrayOf(listId, listener), this, changeQuickRedirect, false, 19166).isSupported) {
            return
        }
        // Listeners added here are keyed by listId inside PublishCellManager.
        PublishCellManager.addListListener(listId, listener)
    }

    override fun unRegisterFakeCommentListener(listId: String, listener: CellCallback) {
        if (PatchProxy.proxy(arrayOf(listId, listener), this, changeQuickRedirect, false, 19167).isSupported) {
            return
        }
        PublishCellManager.removeListListener(listId)
    }

    override fun registerAllFakeCommentListener(listener: CellCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 19169).isSupported) {
            return
        }
        // Global listeners are kept apart from the per-list ones and are removed by passing the
        // same listener instance.
        PublishCellManager.addGlobalListener(listener)
    }

    override fun unRegisterAllFakeCommentListener(listener: CellCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 19164).isSupported) {
            return
        }
        PublishCellManager.removeGlobalListener(listener)
    }

    companion object {
        /**
         * Passed to each PatchProxy.proxy guard above; it starts null and is not assigned here.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
