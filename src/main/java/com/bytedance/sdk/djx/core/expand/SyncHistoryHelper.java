/*
 * Syncs local history once a server token is ready. If TokenManager already reports ready, the
 * sync runs at once. Otherwise a shared EventBus subscriber waits for the first CachedModel event,
 * syncs, then unregisters itself. The sync itself is skipped when the setting is off or the token
 * is invalid, and otherwise it calls into b.
 */
package com.bytedance.sdk.djx.core.expand;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.core.business.budrama.b;
import com.bytedance.sdk.djx.core.config.SdkConfig;
import com.bytedance.sdk.djx.model.entity.CachedModel;
import com.bytedance.sdk.djx.net.response.TokenManager;
import com.bytedance.sdk.djx.utils.LogUtils;
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus;
import com.evsaria.android.sp_module.shortplay.eventbus.EventSubscriber;
import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry;

public final class SyncHistoryHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final EventSubscriber historyListener = new EventSubscriber() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(QueueEntry entry) {
            if (PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 3297).isSupported) {
                return;
            }
            // Events other than CachedModel are ignored and leave the listener registered, so it
            // keeps waiting.
            if (entry instanceof CachedModel) {
                doSyncHistory();
                EventBus.getInstance().unregister(SyncHistoryHelper.historyListener);
            }
        }
    };

    public static void syncHistory() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3298).isSupported) {
            return;
        }
        // When the token flag is already set, no CachedModel event may follow, so waiting for one
        // could stall the sync; it runs directly instead.
        if (TokenManager.tokenReady.get()) {
            doSyncHistory();
        } else {
            EventBus.getInstance().register(historyListener);
        }
    }

    /**
     * Sends the local history to the server. The sync is skipped when either the setting is off or
     * the server token is not valid, and each case is logged.
     */
    private static void doSyncHistory() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3301).isSupported) {
            return;
        }
        if (!SdkConfig.getInstance().isSyncHistoryEnabled()) {
            LogUtils.info("SyncHistoryHelper", "sync history stop by setting");
            return;
        }
        if (!TokenManager.getInstance().isServerValid()) {
            LogUtils.info("SyncHistoryHelper", "sync history stop by token");
            return;
        }
        b.d().c(b.d().a((b.a) null));
    }
}
