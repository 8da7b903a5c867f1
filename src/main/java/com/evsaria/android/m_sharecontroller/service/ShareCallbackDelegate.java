/*
 * Wraps another ShareEventListener and forwards each callback to it, adding share-level handling
 * on the way: a toast when the chosen channel's app is missing, and a placeholder target when a
 * result arrives without one. The Activity given to the constructor serves as the Context for both
 * the install check and the toast. All callbacks except setEnabled first offer the call to
 * PatchProxy and return at once if the patch handles it. With a null delegate the forwarding calls
 * do nothing.
 */
package com.evsaria.android.m_sharecontroller.service;

import android.app.Activity;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.i_sharecontroller.ShareEventListener;
import com.evsaria.android.i_sharecontroller.ShareStateListener2;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.i_sharecontroller.model.ShareModel2;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.i_sharecontroller.rocket.RocketChannelRegistry;
import com.evsaria.android.m_sharecontroller.ShareChannelManager;
import com.evsaria.android.module.m_sharecontroller.R;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.uikit.base.ToastManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 对底层调用者
 * 做业务层处理
 */
public class ShareCallbackDelegate implements ShareEventListener {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Holds WEIXIN, WEIXIN_MOMENT, QQ and the two Rocket channel types, filled once in the static
     * block when the class loads.
     */
    private static final Set<ShareChannel2> noInstallCheckChannels;

    static {
        noInstallCheckChannels = new HashSet<>();
        noInstallCheckChannels.add(ShareChannels.WEIXIN);
        noInstallCheckChannels.add(ShareChannels.QQ);
        noInstallCheckChannels.add(RocketChannelRegistry.INSTANCE.getFriendType());
        noInstallCheckChannels.add(RocketChannelRegistry.INSTANCE.getMomentType());
        noInstallCheckChannels.add(ShareChannels.WEIXIN_MOMENT);
    }

    /**
     * Holds the same channels as noInstallCheckChannels plus QZONE.
     */
    private static final Set<ShareChannel2> installCheckChannels;

    static {
        installCheckChannels = new HashSet<>();
        installCheckChannels.add(ShareChannels.WEIXIN);
        installCheckChannels.add(ShareChannels.QQ);
        installCheckChannels.add(RocketChannelRegistry.INSTANCE.getFriendType());
        installCheckChannels.add(RocketChannelRegistry.INSTANCE.getMomentType());
        installCheckChannels.add(ShareChannels.QZONE);
        installCheckChannels.add(ShareChannels.WEIXIN_MOMENT);
    }

    private Activity activity;
    private ShareEventListener delegate;

    public ShareCallbackDelegate(ShareEventListener delegate, Activity activity) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void setShareStateListener(final ShareTarget channel, final ShareStateListener2 shareStateListener) {
        if (PatchProxy.proxy(new Object[]{channel, shareStateListener}, this, changeRedirect, false, 17305).isSupported) {
            return;
        }
        // A missing app only triggers a toast; the listener is still forwarded below, and a null
        // channel skips the install check entirely.
        if (channel != null && !ShareChannelManager.isChannelInstalled(activity, channel.getChannel())) {
            ToastManager.showSystemToast(activity, R.string.share_app_not_install_toast);
        }
        if (delegate != null) {
            delegate.setShareStateListener(channel, shareStateListener);
        }
    }

    @Override
    public void onShareResult(ShareTarget channel, boolean success, int errorCode) {
        // The boolean is boxed as a Byte of 1 or 0 and the int as an Integer, so the patch
        // receives every argument as an object.
        if (PatchProxy.proxy(new Object[]{channel, new Byte(success ? (byte) 1 : (byte) 0), new Integer(errorCode)}, this, changeRedirect, false, 17304).isSupported) {
            return;
        }
        if (null != delegate) {
            // A null channel is replaced by an UNKNOWN target with an empty ShareModel2, so the
            // delegate never receives null; this happens only when a delegate exists.
            if (channel == null) {
                channel = new ShareTarget(ShareChannel2.find("UNKNOWN"));
                channel.setShareModel(new ShareModel2());
            }
            delegate.onShareResult(channel, success, errorCode);
        }
    }

    @Override
    @Deprecated
    public void setEnabled(boolean enable) {
        // Unlike the other callbacks, this one is not routed through PatchProxy.
        if (null != delegate) {
            delegate.setEnabled(enable);
        }
    }

    @Override
    public void onShareInfoSelected(ShareTarget shareTarget) {
        if (PatchProxy.proxy(new Object[]{shareTarget}, this, changeRedirect, false, 17310).isSupported) {
            return;
        }
        if(null != delegate){
            delegate.onShareInfoSelected(shareTarget);
        }
    }

    @Override
    public void onSelectChange(boolean isSelect, ShareTarget shareTarget) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelect ? (byte) 1 : (byte) 0), shareTarget}, this, changeRedirect, false, 17309).isSupported) {
            return;
        }
        if(null != delegate){
            delegate.onSelectChange(isSelect, shareTarget);
        }
    }
}
