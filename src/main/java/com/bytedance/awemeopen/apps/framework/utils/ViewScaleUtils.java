package com.bytedance.awemeopen.apps.framework.utils;

import android.view.View;

/**
 * View 缩放动画工具类
 * 
 * 用于实现按钮点击时的缩小动画效果
 */
public class ViewScaleUtils {

    /**
     * 播放按钮点按动画
     * 点击时会缩小到 0.8，然后恢复到 1.0
     * 
     * @param view 需要播放动画的 View
     */
    public static void playPressAnimation(View view) {
        if (view == null) {
            return;
        }

        // withEndAction runs only on normal completion. If the animation is cancelled, the view
        // stays at 0.8. The whole press takes 160 ms.
        view.animate()
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(80)
                .withEndAction(() -> restoreScale(view))
                .start();
    }

    /**
     * 恢复 View 的缩放比例到 1.0
     * 
     * @param view 需要恢复的 View
     */
    private static void restoreScale(View view) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(80)
                .start();
    }
}
