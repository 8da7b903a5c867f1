/*
 * Builds the footer view shown for pull-up loading by inflating the load-more layout into itself
 * and keeping a reference to its progress bar.
 */
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.evsaria.android.sp_module.shortplay.R;

/*
 * 上拉加载底部布局
 */
public class LoadMoreFooter extends PullLayoutBase {

    private ProgressBar progressBar;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    /**
     * Fills its parent. All state callbacks are no-ops, so the footer
     * only shows its inflated layout.
     */
    public LoadMoreFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With attachToRoot true, inflate returns this footer with the layout added as its child,
        // so the lookup below searches the inflated views.
        View footer = LayoutInflater.from(context).inflate(R.layout.djx_view_loadmore, this, true);
        progressBar = footer.findViewById(R.id.djx_rbottom_progress);
    }

    @Override
    public void startRefreshing() {

    }

    @Override
    public void onPulling(float distance, float headerHeight, float totalDistance) {

    }

    @Override
    public void resetPull() {

    }

    @Override
    public void onReleasing() {

    }
}
