package com.evsaria.android.i_sharecontroller;

import com.evsaria.android.i_sharecontroller.model.OptionAction;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;

/**
 * Fluent builder. Each setter returns the builder, so calls can be chained before buildDialog.
 */
public interface ShareDialogBuilder {
    ShareDialogBuilder setStyle(ShareAction shareAction);

    ShareDialogBuilder setActionListener(OptionAction.OptionActionHandler handler);

    ShareDialogBuilder setCallback(ShareStateListener shareStateCallBack);

    ShareDialogBuilder setFeedCell(AbsFeedCell absFeedCell);

    /**
     * Told when an image the share needs starts, ends or stops downloading; isEnabled false
     * refuses an image share that needs a download.
     */
    ShareDialogBuilder setProgressCallback(ShareLifecycleListener shareLifecycleListener);

    ShareDialogBuilder setActions(OptionAction.OptionActionType[] shareActionTypes);

    /**
     * Accepts one or more targets. shareEventListener receives selection and result events for
     * them.
     */
    ShareDialog buildDialog(ShareEventListener shareEventListener, ShareTarget... shareTargets);

    boolean isShareInfoAvailable(ShareEventListener shareEventListener, ShareTarget shareTarget);

    void updateShareInfo(ShareEventListener shareEventListener, ShareTarget shareTarget, boolean isShow);
}
