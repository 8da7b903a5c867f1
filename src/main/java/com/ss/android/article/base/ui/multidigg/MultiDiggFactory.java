/*
 * Creates or reuses the full-screen multi-digg overlay view. createMultiDiggView first looks the
 * overlay up by its fixed id, so repeated calls on one activity return the same view. Otherwise it
 * attaches a new overlay to the activity's content container. Every path returns null when the
 * feature is disabled or the container is unsuitable.
 */
package com.ss.android.article.base.ui.multidigg;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bytedance.components.multidigg.R;

public class MultiDiggFactory {

    /**
     * 创建多连点视图
     */
    @Nullable
    public static MultiDiggView createMultiDiggView(Activity activity) {
        if (MultiDiggConfigHelper.getInstance().isMultiDiggEnable() && activity != null && !activity.isFinishing()) {

            // Reuse keeps one overlay per activity instead of stacking a new one on each call.
            MultiDiggView multiDiggView = (MultiDiggView) activity.findViewById(R.id.activity_root_multidigg_view);
            if (multiDiggView != null) {
                return multiDiggView;
            }
            ViewGroup rootContainer = activity.findViewById(android.R.id.content);
            return createMultiLieView(rootContainer);
        }
        return null;
    }

    @Nullable
    public static MultiDiggView createMultiLieView(ViewGroup rootContainer) {
        if (MultiDiggConfigHelper.getInstance().isMultiDiggEnable() && isValidViewGroup(rootContainer)) {
            MultiDiggView multiDiggView = new MultiDiggView(rootContainer.getContext());
            multiDiggView.setId(R.id.activity_root_multidigg_view);
            // Added last and sized to match the parent, so in a FrameLayout it covers the whole
            // container and is drawn above earlier children.
            rootContainer.addView(multiDiggView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return multiDiggView;
        }
        return null;
    }

    private static boolean isValidViewGroup(ViewGroup activityRoot) {
        // Only RelativeLayout and FrameLayout containers are accepted; any other ViewGroup or null
        // makes creation return null.
        return (activityRoot instanceof RelativeLayout || activityRoot instanceof FrameLayout);
    }
}
