/*
 * Runs a share for a single target on its channel and turns the share service's handler messages
 * into ShareCallback events. The constructor indexes the target by channel in shareQueue and
 * modelsByKey; canShare checks that the channel is known and then calls share, which looks up the
 * target and hands it to the service with a Handler on the calling thread's looper. Message codes
 * 0 to 3 become onStartResult, onStart, onFinishResult and onFinish.
 */
package com.evsaria.android.m_sharecontroller.dispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareDispatcher implements ShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ArrayList<ShareChannel2> shareQueue = new ArrayList<>();
    private final ArrayList<ShareTarget> models = new ArrayList<>();
    /**
     * Channel-to-target index used by canShare and getModel; with one target it holds a single
     * entry, and a repeated channel would keep the last target.
     */
    private final Map<ShareChannel2, ShareTarget> modelsByKey = new HashMap<>();
    protected final Activity activity;
    private ShareCallback callback;
    protected com.evsaria.android.m_sharecontroller.service.ShareDispatcher shareService;

    public ShareDispatcher(Activity activity, ShareTarget model, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The list is cleared and given the one target, so each dispatcher handles exactly one
        // model.
        this.models.clear();
        models.add(model);

        for (ShareTarget m : this.models) {
            this.shareQueue.add(m.getChannel());
            this.modelsByKey.put(m.getChannel(), m);
        }
        shareService = new com.evsaria.android.m_sharecontroller.service.ShareDispatcher();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * canShare starts the share: it returns false for an unknown channel and otherwise the result
     * of share.
     */
    @Override
    public final boolean canShare(ShareChannel2 channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 17241);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        ShareTarget model = this.modelsByKey.get(channel);
        if (model == null) {
            return false;
        }
        return share(channel);
    }

    public boolean share(final ShareChannel2 channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 17240);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        final ShareTarget model = getModel(channel);
        if (model == null) {
            return false;
        }
        // The Handler is bound to Looper.myLooper(), so messages are handled on the thread that
        // called share, and that thread needs a looper.
        return shareService.share(activity, model, new Handler(Looper.myLooper(), new Handler.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleMessage(Message msg) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17239);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                // message codes posted by the share service
                switch (msg.what) {
                    case 0:
                        // Codes 0 and 2 carry a Boolean success in msg.obj; a message whose obj is
                        // not a Boolean is ignored.
                        if (callback != null && msg.obj instanceof Boolean) {
                            callback.onStartResult(model, (boolean) msg.obj);
                        }
                        break;
                    case 1:
                        if (callback != null) {
                            callback.onStart(model);
                        }
                        break;
                    case 2:
                        if (callback != null && msg.obj instanceof Boolean) {
                            callback.onFinishResult(model, (boolean) msg.obj);
                        }
                        break;
                    case 3:
                        if (callback != null) {
                            callback.onFinish(model);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler go on to its own handleMessage; unknown codes
                // are dropped.
                return false;
            }
        }));
    }

    public ShareTarget getModel(ShareChannel2 method) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{method}, this, changeQuickRedirect, false, 17242);
        if (proxy.isSupported) {
            return (ShareTarget) proxy.result;
        }
        return this.modelsByKey.get(method);
    }

    /**
     * Events reported for a share; each receives the target, and the result variants carry a
     * success flag.
     */
    public interface ShareCallback {
        void onStart(ShareTarget model);

        void onStartResult(ShareTarget model, boolean success);

        void onFinish(ShareTarget model);

        void onFinishResult(ShareTarget model, boolean success);
    }

}
