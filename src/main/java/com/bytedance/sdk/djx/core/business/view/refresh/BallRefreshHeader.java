/*
 * Drives a two-colour ball animation as a pull-to-refresh header. Pull distance sets the
 * animation's progress as a fraction of the header height, releasing fills it, and refreshing
 * starts the loading animation. For the first few pixels of a pull, the ball also moves down with
 * the finger. The reset, second-text and container hooks have empty bodies here.
 */
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.graphics.Color;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView;
import com.bytedance.sdk.djx.utils.DimensionUtils;
import com.evsaria.android.sp_module.shortplay.R;

public class BallRefreshHeader extends RefreshHeaderBase {
    public static ChangeQuickRedirect quickRedirect;

    private DoubleColorBallAnimationView loadingView;
    /**
     * 滑动临界值，下拉距离小于此值时才跟随位移
     */
    private float translationLimit = 0;

    public BallRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // When PatchProxy reports the call as supported, the body is skipped; the other methods
        // here use the same guard.
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 2343).isSupported) {
            return;
        }
        setBackgroundColor(Color.TRANSPARENT);
        inflate(context, R.layout.djx_view_dmt_refresh, this);
        loadingView = findViewById(R.id.djx_dmt_refresh_loading);
        loadingView.setProgress(0f);
        // Converted once here so that onPulling can compare raw pixel distances. With a density of
        // 3 the limit is 45 px.
        translationLimit = DimensionUtils.dp2px(15.0F);
    }

    @Override
    public void onPulling(float distance, float headerHeight, float totalDistance) {
        if (PatchProxy.proxy(new Object[]{new Float(distance), new Float(headerHeight), new Float(totalDistance)}, this, quickRedirect, false, 2342).isSupported) {
            return;
        }
        // <=1.0
        float d = Math.min(Math.max(distance / headerHeight, 0f), 1f);
        loadingView.setProgress(d);
        // Translation is only updated below the limit. Past it, the ball keeps the last offset it
        // was given.
        if (distance < translationLimit) {
            loadingView.setTranslationY(distance);
        }
    }

    @Override
    public void startRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2344).isSupported) {
            return;
        }
        loadingView.startLoading();
    }

    @Override
    public void resetPull() {

    }

    @Override
    public void onReleasing() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2345).isSupported) {
            return;
        }
        // Sets full progress no matter how far the pull reached.
        loadingView.setProgress(1f);
    }

    @Override
    public void showSecondText() {

    }

    @Override
    public void hideHeaderContainer() {

    }
}
