/*
 * Measures and positions a video view for full-screen playback, choosing fit or crop by the
 * video's orientation and the screen's height-to-width ratio. calculateSize starts from
 * View.getDefaultSize of the measure specs and, once setVideoSize has given positive dimensions,
 * rescales one side. Landscape and square videos fit the width, or the height on a landscape
 * screen. Portrait videos are scaled up until they cover the available height: the full height on
 * ordinary screens unless isLargeScreen, and the height minus the navigation bar on screens at
 * least 2:1 with tall-screen adaptation on. adjustLayoutParams sets matching gravity or
 * RelativeLayout rules.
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
import com.bytedance.sdk.djx.core.business.budrama.draw.HDShare;
import com.bytedance.sdk.djx.core.config.SdkConfig;
import com.bytedance.sdk.djx.utils.ContextHolder;
import com.bytedance.sdk.djx.utils.DeviceUtils;
import com.bytedance.sdk.djx.utils.DimensionUtils;
import com.bytedance.sdk.djx.utils.LogUtils;

/**
 * 测量帮助类，根据视频宽高与屏幕比例计算测量尺寸和布局位置。
 */
public class VideoMeasureHelper implements LayoutAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int videoWidth;
    private int videoHeight;

    public void setVideoSize(int mVideoWidth, int mVideoHeight) {
        videoWidth = mVideoWidth;
        videoHeight = mVideoHeight;
    }

    @Override
    public ViewGroup.LayoutParams adjustLayoutParams(ViewGroup.LayoutParams params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3411);
        if (result.isSupported) {
            return (ViewGroup.LayoutParams) result.result;
        }
        if (params == null) {
            return params;
        }
        int screenWidth = DimensionUtils.getScreenWidth(ContextHolder.getContext());
        int screenHeight = DimensionUtils.getScreenHeight(ContextHolder.getContext());
        // Screen height over width: 1080x2400 gives 2.22 and counts as a long screen, 1080x1920
        // gives 1.78 and does not.
        float ratioL = screenHeight / Float.valueOf(screenWidth);
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams pm = (FrameLayout.LayoutParams) params;
            pm.gravity = Gravity.CENTER;
            // 长屏且竖版视频时底部对齐
            if (ratioL >= 2 && videoWidth < videoHeight) {
                pm.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            // On a large screen this overrides the earlier gravity, chosen by the video's height
            // once scaled to the screen width. Example on 2560x1600: a 1920x1080 video scales to
            // 1440 < 1600 and is centred; a 1080x1920 video scales to 4551 and is pinned to the
            // top.
            if (isLargeScreen()) {
                if (videoWidth > 0 && videoHeight > 0) {
                    if (videoHeight * screenWidth / videoWidth < screenHeight) {
                        pm.gravity = Gravity.CENTER;
                    } else {
                        pm.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    }
                }
            }
            params = pm;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) params;
            // Rules are only ever added, never removed, so CENTER_IN_PARENT stays set alongside any
            // later bottom or top rule.
            pm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (ratioL >= 2 && videoWidth < videoHeight) {
                pm.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                pm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            if (isLargeScreen()) {
                if (videoWidth > 0 && videoHeight > 0) {
                    if (videoHeight * screenWidth / videoWidth < screenHeight) {
                        pm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    } else {
                        pm.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        pm.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    }
                }
            }
        }
        return params;
    }

    @Override
    public int[] calculateSize(int widthMeasureSpec, int heightMeasureSpec) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3413);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Default sizes come from the specs, or from the video size only when a spec is
        // UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        int screenWidth = DimensionUtils.getScreenWidth(ContextHolder.getContext());
        int screenHeight = DimensionUtils.getScreenHeight(ContextHolder.getContext());
        float ratioH = screenHeight / Float.valueOf(screenWidth);
        if (videoWidth > 0 && videoHeight > 0) {
            // Square videos take this landscape branch too.
            if (videoWidth >= videoHeight) {
                LogUtils.log("MeasureHelper", "videoWidth>videoHeight: " + videoWidth + "," + videoHeight);
                // Below 1 the screen is landscape, so the height is kept and the width derived;
                // otherwise the width is kept. Example: a 1920x1080 video in a 1080-wide space
                // gives height 1080 / 1920 * 1080 = 607.
                if (ratioH < 1) {
                    width = Float.valueOf(Float.valueOf(height).floatValue() / videoHeight * videoWidth).intValue();
                } else {
                    height = Float.valueOf(Float.valueOf(width).floatValue() / videoWidth * videoHeight).intValue();
                }
            } else {
                // Portrait video on a screen under 2:1, or with tall-screen adaptation off; the
                // branch below is reached only when the ratio is at least 2 and adaptation is on.
                if (ratioH < 2 || !SdkConfig.getInstance().isTallScreenAdapt()) {
                    LogUtils.log("MeasureHelper", "screen<2: " + screenWidth + "," + screenHeight);
                    if (ratioH < 1) {
                        width = Float.valueOf(Float.valueOf(height).floatValue() / videoHeight * videoWidth).intValue();
                    } else {
                        // Example: 720x1280 video in a 1080x1920 space: width 1079, scaledHeight
                        // 1280 * 1079 / 720 - 1 = 1917, which is under 1920, so width becomes 1079
                        // * 1920 / 1917 = 1080 and the sides are cropped.
                        width = width - 1;
                        int scaledHeight = videoHeight * width / videoWidth - 1;
                        // On a large screen the width is kept and the height set to the scaled
                        // value, so the video fits inside instead of being cropped.
                        if (scaledHeight < height && !isLargeScreen()) {
                            width = width * height / scaledHeight;
                        } else {
                            height = scaledHeight;
                        }
                    }
                } else if (ratioH >= 2) {
                    int naviBarHeight = DimensionUtils.getNavigationBarHeight(ContextHolder.getContext());
                    LogUtils.log("MeasureHelper", "screen>=2: " + screenWidth + "," + screenHeight + ", bar: " + naviBarHeight);
                    // 扣除导航栏高度后按视频比例计算
                    width = width - 1;
                    height = height - naviBarHeight;
                    int scaledHeight = videoHeight * width / videoWidth - 1;
                    // Example: 720x1280 video, 1080x2400 space, bar 126: width 1079, height 2274,
                    // scaledHeight 1917, so width becomes 1079 * 2274 / 1917 = 1279.
                    if (scaledHeight < height) {
                        width = width * height / scaledHeight;
                    } else {
                        height = scaledHeight;
                    }
                }
            }
        }
        return new int[]{width, height};
    }

    public static boolean isLargeScreen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3412);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int screenHeight = HDShare.screenHeight;
        int screenWidth = HDShare.screenWidth;
        // The double negation reduces to isTablet() or a screen recorded in HDShare as exactly
        // 1920 wide and 1080 high.
        return !(!DeviceUtils.isTablet() && !(screenWidth == 1920 && screenHeight == 1080));
    }
}
