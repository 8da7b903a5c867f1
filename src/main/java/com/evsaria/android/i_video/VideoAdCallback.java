/*
 * Declares the callbacks a video feed issues for ads, on top of FeedInfoListener's
 * getExtraLogInfo. The nested EmptyVideoAdCallback is a do-nothing implementation that callers can
 * pass where no listener is wanted. Its getExtraLogInfo returns a fresh empty map unless the hook
 * supplies one.
 */
package com.evsaria.android.i_video;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel;
import com.evsaria.superb.i_feedui_common.interfaces.FeedInfoListener;

import java.util.HashMap;
import java.util.Map;

public interface VideoAdCallback extends FeedInfoListener {

    void onAdEvent(AdModel ad);

    void onAdAction(AdModel ad, String tag, int position);

    void onAdSecondaryAction(AdModel ad, String tag, int position);

    void onAdDetailAction(AdModel ad, String category, int position, int count, boolean recycle, int sleep);

    void onAdToggle(AdModel ad, String category, int position, boolean cellShow);

    /**
     * Null-object implementation: every ad callback body is empty, so calls have no effect.
     */
    class EmptyVideoAdCallback implements VideoAdCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Map<String, Object> getExtraLogInfo() {
            // A new map is built on each call, so a caller that fills it does not affect other
            // callers.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12130);
            if (result.isSupported) {
                return (Map<String, Object>) result.result;
            }
            return new HashMap<>();
        }

        @Override
        public void onAdEvent(AdModel ad) {

        }

        @Override
        public void onAdAction(AdModel ad, String tag, int position) {

        }

        @Override
        public void onAdSecondaryAction(AdModel ad, String tag, int position) {

        }

        @Override
        public void onAdDetailAction(AdModel ad, String category, int position, int count, boolean recycle, int sleep) {

        }

        @Override
        public void onAdToggle(AdModel ad, String category, int position, boolean cellShow) {

        }
    }
}
