// Stand-in for the Pangle/CSJ ad SDK's splash ad (com.bykv.vk.openvk.CSJSplashAd): its view is a plain
// placeholder block; showing it reports shown, and it closes itself when the container lets it go.
package com.bykv.vk.openvk;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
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
        final View view = new View(container.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(CSJSplashAd.this);
            }
        });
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
