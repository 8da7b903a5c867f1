/*
 * Builds video scalers and adjusts the layout params of a video view so that it is centred or
 * pinned top-centre inside a FrameLayout or RelativeLayout parent. Both layout methods edit the
 * params object in place and never call setLayoutParams. Params of any other type keep their
 * gravity and rules; resetLayoutParams still resets their margins.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.awemeopen.export.api.util.ColorResolver;

public class RecommendLayoutHelper {

    static final int logger = ColorResolver.resolve(String.valueOf(539));

    /**
     * outWrapper is not passed on; the scaler gets only root, inResize and the callbacks.
     */
    public static BaseVideoScaler create(View root, View outWrapper, View inResize, ResizeCallbacks resize) {

        return new VideoResizer(root, inResize, resize);
    }

    public static void resetLayoutParams(View view, int gravity) {
        if (view == null) {
            return;
        }
        // The view's params must be MarginLayoutParams, or the cast throws. The log line records
        // gravity and bottom margin before any change.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        VideoScalingLogger.INSTANCE.log("ResetParams, " + gravity + ", " + layoutParams.bottomMargin);
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (params.gravity != gravity) {
                params.gravity = gravity;
            }
            // 正好放到中间去
            if (gravity == Gravity.BOTTOM && params.bottomMargin == 0) {
                params.gravity = Gravity.CENTER;
            }
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // For a RelativeLayout parent the gravity argument is ignored and the view is always
            // centred in the parent. ALIGN_PARENT_TOP can be removed only on API 17 and later,
            // where removeRule exists.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }
        // The top margin is always cleared, whatever the gravity.
        if (layoutParams.topMargin != 0) {
            layoutParams.topMargin = 0;
        }
        // The bottom margin is cleared only for CENTER, so a BOTTOM request keeps its margin.
        if (gravity == Gravity.CENTER && layoutParams.bottomMargin != 0) {
            layoutParams.bottomMargin = 0;
        }

    }

    /**
     * Pins the view to the top and centres it horizontally; margins are left as they are.
     */
    public static void alignTopCenter(ViewGroup.MarginLayoutParams layoutParams) {
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // CENTER_IN_PARENT would override the top alignment, so it is removed where the API
            // allows (17+).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }
    }

}
