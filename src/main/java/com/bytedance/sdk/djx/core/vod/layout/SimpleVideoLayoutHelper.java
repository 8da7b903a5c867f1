/*
 * Sizes and positions a video view so the video keeps its aspect ratio inside the space it is
 * measured in. setVideoSize should be called with the video's dimensions before measuring; while
 * either is zero or negative, calculateSize returns the default sizes unchanged.
 * adjustLayoutParams centres the view for FrameLayout or RelativeLayout params and returns any
 * other params as they came.
 */
package com.bytedance.sdk.djx.core.vod.layout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.utils.ContextHolder;
import com.bytedance.sdk.djx.utils.DimensionUtils;

/**
 * 简单处理
 */
public class SimpleVideoLayoutHelper implements LayoutAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int videoWidth;
    private int videoHeight;

    public void setVideoSize(int mVideoWidth, int mVideoHeight) {
        videoWidth = mVideoWidth;
        videoHeight = mVideoHeight;
    }

    @Override
    public ViewGroup.LayoutParams adjustLayoutParams(ViewGroup.LayoutParams params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3414);
        if (result.isSupported) {
            return (ViewGroup.LayoutParams) result.result;
        }
        if (params == null) {
            // A null params is passed straight back.
            return params;
        }
        int screenWidth = DimensionUtils.getScreenWidth(ContextHolder.getContext());
        int screenHeight = DimensionUtils.getScreenHeight(ContextHolder.getContext());
        float ratioS = screenWidth / Float.valueOf(screenHeight);
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams pm = (FrameLayout.LayoutParams) params;
            pm.gravity = Gravity.CENTER;
            params = pm;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) params;
            // CENTER_IN_PARENT is added on top of whatever rules the params already hold.
            pm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        return params;
    }

    @Override
    public int[] calculateSize(int widthMeasureSpec, int heightMeasureSpec) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3416);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // View.getDefaultSize takes the spec size for AT_MOST and EXACTLY and the video size only
        // for UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        int screenWidth = DimensionUtils.getScreenWidth(ContextHolder.getContext());
        int screenHeight = DimensionUtils.getScreenHeight(ContextHolder.getContext());
        float ratioS = screenWidth / Float.valueOf(screenHeight);
        // Height-to-width ratio of the space the measure specs allow.
        float ratioH = height / (float) width;
        if (videoWidth > 0 && videoHeight > 0) {
            float ratioV = videoHeight / (float) (videoWidth + 0);
            // If the video is relatively taller than the space, the height is kept and the width
            // derived instead. Examples: a 1920x1080 video (ratioV 0.5625) in a 1080x1920 space
            // (ratioH 1.78) gives height 607; a 720x1280 video (ratioV 1.78) in a 1080x1500 space
            // (ratioH 1.39) gives width 1500 / 1.78 = 843.
            if (ratioV < ratioH) { // 以宽为基准，按视频比例计算高
                height = Float.valueOf(width * ratioV).intValue();
            } else {
                width = Float.valueOf(height / ratioV).intValue();
            }
        }
        return new int[]{width, height};
    }
}
