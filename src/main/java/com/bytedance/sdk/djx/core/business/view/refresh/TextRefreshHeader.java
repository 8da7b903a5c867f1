/*
 * Reports refresh states through an optional forwarding listener. When the debug view is allowed,
 * it also uses two text views: one shows a status label per state, the other the raw pull numbers.
 * Each callback first forwards to the listener, then updates whichever text view exists. Both
 * hooks from RefreshHeaderBase have empty bodies.
 */
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.utils.debug.DebugUtils;
import com.evsaria.android.sp_module.shortplay.R;

public class TextRefreshHeader extends RefreshHeaderBase {
    public static ChangeQuickRedirect quickRedirect;

    private RefreshStateListener listener;
    private TextView statusText;
    private TextView debugText;

    public TextRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 2348).isSupported) {
            return;
        }
        // The layout is inflated only when the debug view may be shown. Otherwise both text fields
        // stay null, which is why every callback checks them.
        if (DebugUtils.canShowDebugView(this)) {
            inflate(context, R.layout.djx_view_refresh_empty, this);
            statusText = findViewById(R.id.djx_refresh_empty_content);
            debugText = findViewById(R.id.djx_refresh_empty_height);
        }
    }

    /**
     * Returns this so the call can be chained after the constructor; passing null stops
     * forwarding.
     */
    public TextRefreshHeader setListener(RefreshStateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onPulling(float distance, float headerHeight, float totalDistance) {
        if (PatchProxy.proxy(new Object[]{new Float(distance), new Float(headerHeight), new Float(totalDistance)}, this, quickRedirect, false, 2346).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onPulling(distance, headerHeight, totalDistance);
        }
        if (debugText != null) {
            // Each value is cut to an int; for example, 12.7, 60.0 and 300.4 give 12:60:300.
            String s = ((int) distance) + ":" + ((int) headerHeight) + ":" + ((int) totalDistance);
            debugText.setText(s);
        }
    }

    @Override
    public void startRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2349).isSupported) {
            return;
        }
        if (listener != null) {
            listener.startRefreshing();
        }
        if (statusText != null) {
            // Each of the three state callbacks sets its own fixed label, so the label of the last
            // state reached stays on screen.
            statusText.setText("正在刷新");
        }
    }

    @Override
    public void resetPull() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2347).isSupported) {
            return;
        }
        if (listener != null) {
            listener.resetPull();
        }
        if (statusText != null) {
            statusText.setText("下拉刷新");
        }
    }

    @Override
    public void onReleasing() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2350).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onReleasing();
        }
        if (statusText != null) {
            statusText.setText("释放刷新");
        }
    }

    @Override
    public void showSecondText() {

    }

    @Override
    public void hideHeaderContainer() {

    }
}
