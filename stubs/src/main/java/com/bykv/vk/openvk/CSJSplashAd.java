// Stand-in for the Pangle/CSJ ad SDK's splash ad (com.bykv.vk.openvk.CSJSplashAd): its view is a plain
// placeholder block with a skip button; showing it reports shown, skip reports a skip close, and it
// closes itself when the container lets it go.
package com.bykv.vk.openvk;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
    public static final int CLOSE_TYPE_CLICK_SKIP = 1;
    public static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final com.bykv.vk.openvk.mediation.MediationBaseManager mediationManager =
            new com.bykv.vk.openvk.mediation.MediationBaseManager(new com.bykv.vk.openvk.mediation.MediationAdEcpmInfo("", "0"));
    private SplashAdListener listener;
    private View splashView;

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public com.bykv.vk.openvk.mediation.MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public View getSplashView() {
        return splashView;
    }

    public void showSplashView(ViewGroup container) {
        if (container == null) {
            return;
        }
        // This stub has no ad creative behind it: it draws a light gray block with a skip text,
        // whereas the SDK's splash ad shows the loaded creative in the container.
        final android.widget.FrameLayout view = new android.widget.FrameLayout(container.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        android.widget.TextView skip = new android.widget.TextView(container.getContext());
        skip.setText("跳过");
        skip.setTextColor(Color.BLACK);
        skip.setOnClickListener(v -> {
            if (listener != null && splashView == view) {
                splashView = null;
                listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_CLICK_SKIP);
            }
        });
        view.addView(skip, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(CSJSplashAd.this);
            }
        });
        // This stub runs no countdown. The count-down close is reported only when the placeholder
        // leaves the window, and only if no skip close came first. The SDK's splash ad instead
        // closes itself when its countdown ends.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null && splashView == v) {
                    splashView = null;
                    listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_COUNT_DOWN_OVER);
                }
            }
        });
        splashView = view;
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
    }
}
