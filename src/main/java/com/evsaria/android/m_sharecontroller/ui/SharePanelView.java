/*
 * A horizontal row of share channels inside a FrameLayout, filled from IBaseShareService whenever
 * a share model is set. A tap checks that the app is installed, then either sends the model's
 * content to Douyin through the share service or launches the QQ or WeChat app. It then finishes
 * the hosting activity when the view's context is one, and finally reports the channel to the
 * click listener. Copy-link is never listed, and Douyin is dropped when the model is null.
 */
package com.evsaria.android.m_sharecontroller.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.i_sharecontroller.DouYinShareContent;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_sharecontroller.ShareTypeListener;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.m_sharecontroller.ShareChannelManager;
import com.evsaria.android.m_sharecontroller.adapter.ShareItemListener;
import com.evsaria.android.m_sharecontroller.adapter.ShareSequenceAdapter;
import com.evsaria.android.module.m_sharecontroller.R;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.utils.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

public class SharePanelView extends FrameLayout {
    public static ChangeQuickRedirect quickRedirect;

    private ShareSequenceAdapter adapter;
    private ShareTypeListener platformListener;
    private ShareModel shareModel;
    private ArrayList<ShareChannel2> shareTypes;
    private RecyclerView recyclerView;

    public SharePanelView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public void setShareModel(ShareModel shareModel) {
        if (PatchProxy.proxy(new Object[]{shareModel}, this, quickRedirect, false, 17514).isSupported) {
            return;
        }
        this.shareModel = shareModel;
        // This is the only path that fills the list. Passing null clears the model and also
        // removes Douyin; for example, setShareModel(null) lists the service's channels minus
        // copy-link and Douyin.
        refreshPlatforms(shareModel == null);
    }

    public void setPlatformClickListener(ShareTypeListener platformListener) {
        this.platformListener = platformListener;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17511).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with this view as the parent, so the layout's views attach directly to it.
        View rootView = inflater.inflate(R.layout.simple_share_platform_view, this);
        recyclerView = rootView.findViewById(R.id.share_platform_sequence);

        adapter = new ShareSequenceAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void refreshPlatforms(boolean isReport) {
        if (PatchProxy.proxy(new Object[]{new Byte(isReport ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 17510).isSupported) {
            return;
        }
        IBaseShareService service = ServiceManager.getService(IBaseShareService.class);
        // Without the service, the list is left exactly as it was.
        if (service == null) {
            return;
        }
        List<ShareChannel2> channels = service.getAllShareletTypes(getContext(), 1);
        if (shareTypes == null) {
            shareTypes = new ArrayList<>();
        }
        // A null result is requested once more and then replaced by an empty list, so shareTypes
        // is never filled from null.
        if (channels == null) {
            channels = service.getAllShareletTypes(getContext(), 1);
            if (channels == null) {
                channels = new ArrayList<>();
            }
        }
        shareTypes.clear();
        shareTypes.addAll(channels);
        // ArrayList.remove(Object) drops only the first matching entry, so a channel listed twice
        // keeps one copy.
        shareTypes.remove(ShareChannels.COPY_LINK);
        if (isReport) {
            shareTypes.remove(ShareChannels.DOUYIN);
        }
        adapter.setShareInfos(shareTypes);
        adapter.setListener(new ShareItemListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onShareItemSelected(int index, @NonNull ShareChannel2 shareType) {
                if (PatchProxy.proxy(new Object[]{new Integer(index), shareType}, this, quickRedirect, false, 17507).isSupported) {
                    return;
                }
                if (shareType == null) {
                    //做个容灾处理。
                    return;
                }
                // The listener is told even when onPlatformClicked stopped early because the app
                // is not installed.
                onPlatformClicked(shareType);
                if (platformListener != null) {
                    platformListener.onShareTypeSelected(shareType);
                }
            }

            @Override
            public void onCopyLinkSelected(@NonNull View v) {
            }
        });

        adapter.notifyDataSetChanged();
    }

    private void onPlatformClicked(ShareChannel2 shareType) {
        if (PatchProxy.proxy(new Object[]{shareType}, this, quickRedirect, false, 17513).isSupported) {
            return;
        }
        // When the app is not installed, shows a toast and stops, leaving the hosting activity
        // open.
        if (!ShareChannelManager.isChannelInstalled(getContext(), shareType)) {
            ToastManager.showSystemToast(getContext(), R.string.share_app_not_install_toast);
            return;
        }
        if (ShareChannels.DOUYIN == shareType) {
            shareToDouyin();
        } else if ((ShareChannels.QQ == shareType) || (ShareChannels.QZONE == shareType)) {
            startShareIntent(ShareChannelManager.qqPackage);
        } else if ((ShareChannels.WEIXIN == shareType) || (ShareChannels.WEIXIN_MOMENT == shareType)) {
            startShareIntent(ShareChannelManager.wechatPackage);
        }
        // Runs for every installed channel, including ones that launch nothing here. For example,
        // a channel other than Douyin, QQ, QZone, WeChat or Moments just closes the activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void startShareIntent(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, quickRedirect, false, 17512).isSupported) {
            return;
        }
        Intent intent = LaunchIntentLancet.getLaunchIntent(getContext().getPackageManager(), packageName);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context needs no extra flag.
        if (!(getContext() instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    private void shareToDouyin() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 17509).isSupported) {
            return;
        }
        if (!ShareChannelManager.isChannelInstalled(getContext(), ShareChannels.DOUYIN)) {
            ToastManager.showSystemToast(getContext(), R.string.share_app_not_install_toast);
            return;
        }
        IBaseShareService iShareService = ServiceManager.getService(IBaseShareService.class);
        if (iShareService == null) return;

        // With no model, nothing is sent, but onPlatformClicked still finishes the hosting
        // activity afterwards.
        if (shareModel == null) {
            return;
        }
        String title = shareModel.getTitle();
        String desc = shareModel.getContent();
        String coverUrl = shareModel.getImageUrl();
        String url = shareModel.getShareUrl();

        // Launched from ActivityStackManager's top activity rather than this view's context. The
        // content carries the model's title, content text, image URL and share URL.
        iShareService.douYinShare(ActivityStackManager.getTopActivity(),
                new DouYinShareContent(title, desc, coverUrl, url));

    }
}
