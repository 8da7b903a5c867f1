/*
 * Lets the user-center code show a share panel, make QR bitmaps and get a share callback, reaching
 * the share and feed services only through ServiceManager lookups. showImagePreview hands the
 * share service a content provider that passes each panel event on to the caller's dialog
 * listener. createQrCodeBitmap delegates to the feed UI service, and getShareCallback supplies a
 * medal event reporter. Each public method first offers the call to the hotfix proxy and returns
 * the patch's result when the proxy reports it as supported.
 */
package com.evsaria.android.base.share2;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_sharecontroller.ShareContentProvider;
import com.evsaria.android.mi.usercenter.UserCenterDepend;
import com.evsaria.superb.i_feedui.IFeedUIService;

/**
 * Implements UserCenterDepend, so user-center code reaches sharing through that interface alone;
 * the only instance state is the share service, which is fetched lazily.
 */
public class ShareHelper implements UserCenterDepend {
    /**
     * Redirect handle that the hotfix proxy checks in each method of this class; the anonymous
     * provider below has its own separate handle.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Fetched on the first showImagePreview call and reused by later calls on the same helper
     * instance.
     */
    private IBaseShareService shareService;

    /**
     * Builds a new helper on every call instead of returning a shared one, so the cached share
     * service lasts only as long as the returned object; a hotfix patch may supply the instance
     * instead.
     */
    public static ShareHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 10771);
        if (proxy.isSupported) {
            return (ShareHelper) proxy.result;
        }
        return new ShareHelper();
    }

    private ShareHelper() {
    }

    @Override
    public void showImagePreview(String[] tags, ViewGroup previewLayout, final UserCenterDepend.ShareDialogListener listener) {
        // When the proxy reports the call as supported, the patch has handled it and the normal
        // path is skipped; every method below starts with the same check, keyed by its own number.
        if (PatchProxy.proxy(new Object[]{tags, previewLayout, listener}, this, quickRedirect, false, 10772).isSupported) {
            return;
        }
        // The lookup happens once per helper, and later calls reuse the stored service.
        if (shareService == null) {
            shareService = ServiceManager.getService(IBaseShareService.class);
        }
        // Every callback method forwards to the listener. When the listener is null, getters
        // return null and setters do nothing, so the share service never needs its own null check.
        // The panel's events map onto the dialog's listener: a channel click (setShareUrl) is the share
        // of that platform, copy link (dismiss) starts the share, a saved picture's path or null
        // (setShareTitle) is the save result, a refused permission (setShareCancelable) ends it.
        shareService.addMedalSharePlatform(tags, previewLayout, new ShareContentProvider() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public ShareModel getShareModel() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10768);
                if (proxy.isSupported) {
                    return (ShareModel) proxy.result;
                }
                // The getters ask the listener each time the share service calls them, so the
                // listener can return a model or bitmap that changes between calls.
                if (listener != null) {
                    return listener.getShareModel();
                }
                return null;
            }

            @Override
            public void setShareTitle(String title) {
                if (PatchProxy.proxy(new Object[]{title}, this, quickRedirect, false, 10764).isSupported) {
                    return;
                }
                if (listener != null) {
                    // The string the panel passes, null included, is forwarded unchanged as the
                    // failure message.
                    listener.onShareFailed(title);
                }
            }

            @Override
            public Bitmap getQrCode() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10766);
                if (proxy.isSupported) {
                    return (Bitmap) proxy.result;
                }
                if (listener != null) {
                    return listener.getShareBitmap();
                }
                return null;
            }

            @Override
            public void dismiss() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10767).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onShareStart();
                }
            }

            @Override
            public void setShareUrl(String shareUrl) {
                if (PatchProxy.proxy(new Object[]{shareUrl}, this, quickRedirect, false, 10763).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onShareSuccess(shareUrl);
                }
            }

            @Override
            public void setShareCancelable(boolean value) {
                // The boolean is boxed as a Byte, 1 for true and 0 for false, only for the hotfix
                // argument array; the listener still receives the original value.
                if (PatchProxy.proxy(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10765).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onShareResult(value);
                }
            }
        });
    }

    @Override
    public Bitmap createQrCodeBitmap(String content, int size, int backgroundColor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content, new Integer(size), new Integer(backgroundColor)}, this, quickRedirect, false, 10769);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // The feed UI service is looked up on every call and not cached; when it is not registered
        // the method returns null, so callers must handle a missing bitmap.
        IFeedUIService feedUIService = ServiceManager.getService(IFeedUIService.class);
        if (feedUIService != null) {
            return feedUIService.callCreateQRCode(content, size, backgroundColor);
        }
        return null;
    }

    @Nullable
    @Override
    public UserCenterDepend.MedalDialogListener getShareCallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10770);
        if (proxy.isSupported) {
            return (UserCenterDepend.MedalDialogListener) proxy.result;
        }
        // A fresh reporter is returned on each call; no state carries over between share
        // callbacks.
        return new MedalEventReporter();
    }
}
