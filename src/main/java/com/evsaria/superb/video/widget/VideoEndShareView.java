/*
 * A row of share channels shown at the end of a video. At construction it reads whether the new
 * share style is on, asks the share service for the channels, and builds one item layout per
 * channel, keyed by channel. A click on a view tagged with a channel builds a share dialog through
 * the service and passes in the feed cell and listeners set beforehand. It then updates the share
 * info: always under the old style, and under the new style only when the builder reports the info
 * unavailable.
 */
package com.evsaria.superb.video.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_sharecontroller.ShareAction;
import com.evsaria.android.i_sharecontroller.ShareDialogBuilder;
import com.evsaria.android.i_sharecontroller.ShareEventListener;
import com.evsaria.android.i_sharecontroller.ShareStateListener;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;

import java.util.HashMap;
import java.util.List;

public class VideoEndShareView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Read once in the constructor from settings, defaulting to true; later changes to the setting
     * do not affect a view that already exists.
     */
    private boolean newShareStyle;
    /**
     * Maps each channel to its item layout; a channel listed twice keeps the last layout built.
     */
    private HashMap<ShareChannel2, LinearLayout> shareItemLayouts;
    private IBaseShareService shareService;

    private ShareAction shareListener;
    private ShareStateListener storagePermission;
    private ShareEventListener shareItemClickListener;
    private ShareModel shareModel;
    private Activity activity;
    private AbsFeedCell feedCell;

    /**
     * The shorter constructors delegate, so all setup lives in the three-argument one.
     */
    public VideoEndShareView(Context context) {
        this(context, null);
    }

    public VideoEndShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEndShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shareItemLayouts = new HashMap<>();
        newShareStyle = SettingService.getInstance().getValue(SettingKeyValues.KEY_SHARE_NEW_STYLE, true, SettingKeyValues.KEY_BDS_SETTINGS);

        initShareItems();
    }

    private void initShareItems() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37516).isSupported) {
            return;
        }
        shareService = ServiceManager.getService(IBaseShareService.class);
        // Without the service, or with no channels, the map stays empty.
        if (null == shareService) return;
        List<ShareChannel2> shareletTypes = shareService.getVideoEndShareletTypes(getContext());
        if (CollectionUtils.isEmpty(shareletTypes)) {
            return;
        }

        for (ShareChannel2 channel : shareletTypes) {
            LinearLayout shareItemLayout = shareService.buildShareItemLayout(getContext(), channel);
            if (shareItemLayout == null) continue;
            shareItemLayouts.put(channel, shareItemLayout);
        }

    }

    /**
     * These setters store state that is read only in onClick, so they must be called before a
     * click to take effect.
     */
    public void setOnShareItemClickListener(ShareEventListener shareItemClickListener) {
        this.shareItemClickListener = shareItemClickListener;
    }

    public void setFeedCell(AbsFeedCell feedCell) {
        this.feedCell = feedCell;
    }

    public void setStoragePermission(ShareStateListener storagePermission) {
        this.storagePermission = storagePermission;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 37517).isSupported) {
            return;
        }
        // The clicked view's tag must hold a ShareChannel2; any other non-null tag makes this cast
        // throw.
        ShareChannel2 channel = (ShareChannel2) v.getTag();
        ShareTarget shareTarget = shareService.getVideoUrlShareInfo(activity, channel, shareModel);
        if(shareService != null) {
            ShareDialogBuilder shareBuilder = shareService.with(activity);
            if (feedCell != null) {
                shareBuilder.setFeedCell(feedCell);
            }
            // Each optional part is passed to the builder only when it has been set; otherwise the
            // builder is not told about it.
            if (shareListener != null) {
                shareBuilder.setStyle(shareListener);
            }
            if (storagePermission != null) {
                shareBuilder.setCallback(storagePermission);
            }
            // Under the old style, share info is updated on every click; under the new style, it
            // is updated only when isShareInfoAvailable returns false for this listener and
            // target.
            if (!newShareStyle) {
                shareBuilder.updateShareInfo(shareItemClickListener, shareTarget, FeedCellUtils.hasVideoContent(feedCell));
            } else {
                if (!shareBuilder.isShareInfoAvailable(shareItemClickListener, shareTarget))
                    shareBuilder.updateShareInfo(shareItemClickListener, shareTarget, FeedCellUtils.hasVideoContent(feedCell));
            }
        }
    }
}
